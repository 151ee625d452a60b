/*
 * Shows one image file, whose path comes from the "imageID" intent extra, scaled to fit the
 * screen, with buttons to set it as wallpaper, share it, delete it or go back. When
 * DevBhumiApps_Const.isActive_adMob is true it also fills a native ad into the layout and loads
 * two interstitials. In that case the set and share buttons show their interstitial if it has
 * loaded, and run their action from that ad's close or dismiss callback; otherwise they run the
 * action at once. Setting the wallpaper goes through setTask, which opens a system "Set As"
 * chooser, and onActivityResult reports success. Delete and back both start MainActivity with
 * clearing flags and finish this activity.
 */
package dba.photo.face.projecter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends Activity {
	ImageView set,myimage,back,share;
	ImageView save;
	ImageView delete_gallery;
	File[] listFile1;
	String path;
	Bitmap bitmap;
	boolean isPhotosave = false;
	DisplayMetrics displayMetrics;
	int screenHeight;
	Bitmap icon;
	int screenWidth;
	ProgressDialog pd;
	TextView title;
	Typeface ftp;
	/**
	 * Request code passed to startActivityForResult in setTask and matched again in
	 * onActivityResult.
	 */
	public static int RESULT_FROM_WALL = 1;

	// facebook intresetialAdd
	private InterstitialAd interstitialAd;

	// admob intresetial
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	// facebook single native ads
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;

	/**
	 * The ad views are inflated and filled only in onAdLoaded. Load errors are ignored, so on
	 * failure the container simply stays empty.
	 */
	private void showFBNativeAd() {
		nativeAd = new NativeAd(this, DevBhumiApps_Const.FB_NATIVE_AD_PUB_ID);
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (nativeAd.isAdLoaded()) {
					nativeAd.unregisterView();
				}
				nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
				LayoutInflater inflater = LayoutInflater
						.from(PreviewImageActivity.this);
				// Inflated with attachToRoot false so that the addView call on the next line
				// attaches it exactly once.
				adView = (LinearLayout) inflater.inflate(R.layout.ad_unit,
						nativeAdContainer, false);
				nativeAdContainer.addView(adView);
				ImageView nativeAdIcon = (ImageView) adView
						.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) adView
						.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) adView
						.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = (TextView) adView
						.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = (TextView) adView
						.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = (Button) adView
						.findViewById(R.id.native_ad_call_to_action);
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
				NativeAd.Image adIcon = nativeAd.getAdIcon();
				NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
				nativeAdMedia.setNativeAd(nativeAd);
				LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(
						PreviewImageActivity.this, nativeAd, true);
				adChoicesContainer.addView(adChoicesView);
				// Only the title and the call-to-action button are registered as clickable; the
				// other views in the container are passed in only as the ad's root view.
				List<View> clickableViews = new ArrayList<View>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				nativeAd.registerViewForInteraction(nativeAdContainer,
						clickableViews);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});

		nativeAd.loadAd();
	}

	// admob intrestaional view
	private void requestNewInterstitial() {
		// Called once from onCreate and again after every close, so a fresh ad is loading for the
		// next tap of the set button.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_image);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		// Both interstitial objects are created even when ads are off, so onDestroy and the set
		// button can use them without null checks.
		interstitialAd = new InterstitialAd(PreviewImageActivity.this,
				DevBhumiApps_Const.FB_INTRESTITIAL_AD_PUB_ID);
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

		// The native ad and both interstitial loads happen only when this flag is true.
		if (DevBhumiApps_Const.isActive_adMob) {

			showFBNativeAd();
			try {
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onError(Ad arg0, AdError arg1) {
					}

					@Override
					public void onAdLoaded(Ad arg0) {
					}

					@Override
					public void onAdClicked(Ad arg0) {
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						// The share that the share button deferred by showing this ad happens
						// here, using the same steps as that button's else branch, and then the
						// next ad is loaded.
						String path = getIntent().getExtras().getString(
								"imageID");

						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.putExtra(Intent.EXTRA_EMAIL,
								new String[] {});
						sendIntent
								.putExtra(Intent.EXTRA_SUBJECT,
										getString(R.string.app_name));
						Uri contentUri = Uri.fromFile(new File(path));
						sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						sendIntent.setType("image/*");
						sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
						startActivity(Intent
								.createChooser(sendIntent, "Share image"));
						interstitialAd.loadAd();
					}

					@Override
					public void onLoggingImpression(Ad ad) {
					}
				});
				// Any exception from setting up or loading this ad is caught and ignored, so
				// onCreate still goes on to set up the views.
				interstitialAd.loadAd();
			} catch (Exception e) {
			}

			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
			// Closing the ad runs the wallpaper task that the set button deferred, then requests
			// the next ad.
			mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdClosed() {
					new setTask().execute();
					requestNewInterstitial();
				}

				@Override
				public void onAdLoaded() {
				}
			});
			requestNewInterstitial();
		}
		back = (ImageView) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share_icon);
		myimage = (ImageView) findViewById(R.id.displayimage);

		set = (ImageView) findViewById(R.id.set);
		delete_gallery = (ImageView) findViewById(R.id.delete);
		title = (TextView) findViewById(R.id.tilte);

		// Precondition: the launching intent carries extras with "imageID". The path field is
		// reused later by setTask.
		path = getIntent().getExtras().getString("imageID");

		// The file must decode to a bitmap, because ResizeBitmap reads its width and height. For
		// example, a 1000x900 image on a 1080x1920 screen becomes 1080x972.
		bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
		bitmap = UtilsHelper.ResizeBitmap(bitmap, screenWidth, screenHeight);
		myimage.setImageBitmap(bitmap);

		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The interstitial loads only when ads are on. Otherwise, or before it has loaded,
				// the task runs directly.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					new setTask().execute();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		delete_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
						PreviewImageActivity.this);
				alertDialog2.setTitle("Confirm Delete...");
				alertDialog2.setMessage("Are you sure you want delete this file?");
				alertDialog2.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								String path = getIntent().getExtras().getString(
										"imageID");
								File fdelete = new File(path);

								// The user stays on this screen when the file is missing or the
								// delete fails; only a successful delete shows the toast and
								// returns to MainActivity.
								if (fdelete.exists()) {

									if (fdelete.delete()) {
										Log.e("-->", "file Deleted :" + path);
										Toast.makeText(getApplicationContext(),
												"Photo Deleted succesfully",
												Toast.LENGTH_SHORT).show();
										Intent in = new Intent(
												getApplicationContext(),
												MainActivity.class);
										// These are the same flags onBackPressed uses, so after a
										// delete the user lands on MainActivity as if they had
										// pressed back.
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(in);
										finish();
									} else {
										Log.e("-->", "file not Deleted :"
												+ path);
									}
								}
							}
						});

				alertDialog2.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				alertDialog2.show();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A loaded ad defers the share to onInterstitialDismissed; otherwise the share
				// runs now.
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					String path = getIntent().getExtras().getString("imageID");

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.app_name));
					Uri contentUri = Uri.fromFile(new File(path));
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sendIntent.setType("image/*");
					sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					startActivity(Intent.createChooser(sendIntent,
							"Share image"));

				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not pop this activity off the stack; it starts MainActivity with clearing
		// flags and finishes.
		Intent b1 = new Intent(getApplicationContext(), MainActivity.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(b1);
		finish();
	}


	/**
	 * onPreExecute shows a spinner that cannot be cancelled; doInBackground returns null with no
	 * work; onPostExecute, on the UI thread, launches the chooser and then dismisses the shared pd
	 * dialog.
	 */
	private class setTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		@SuppressLint("InlinedApi")
		protected void onPreExecute() {
			pd = new ProgressDialog(PreviewImageActivity.this,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle("Set WallPaper");
			pd.setMessage("Progress...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Reads the path field set in onCreate, which is the same file that is displayed.
			Uri picUri = Uri.fromFile(new File(path));
			Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
			setAs.setDataAndType(picUri, "image/*");
			setAs.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
			setAs.putExtra(Intent.EXTRA_STREAM, picUri);
			startActivityForResult(
					Intent.createChooser(setAs, "Set As"), RESULT_FROM_WALL);
			pd.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The toast appears only for this request code when the chosen app reports RESULT_OK.
		if (requestCode == RESULT_FROM_WALL && resultCode == RESULT_OK) {
			Toast.makeText(getApplicationContext(), " set wall paper Succesfully", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		// The ads keep their listeners, and through them this activity, until destroyed.
		interstitialAd.destroy();
		// nativeAd stays null when ads are off, because showFBNativeAd never ran.
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

}
