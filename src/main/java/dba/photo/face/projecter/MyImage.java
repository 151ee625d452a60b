/*
 * Shows one saved image full-screen and lets the user delete it, share it, or pass it to a set-as
 * chooser, while filling a strip with promoted app icons. The image path arrives as the "imageID"
 * intent extra and is read again by each handler. The icon strip is built from the static name and
 * package lists in UtilsHelper. If both lists are still null, GetImagebennerIcon downloads them
 * off the UI thread and then calls setAppIcons; otherwise setAppIcons runs at once. Both
 * AsyncTasks share the pd field: each shows a new dialog in onPreExecute and dismisses whatever pd
 * holds in onPostExecute.
 */
package dba.photo.face.projecter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dba.photo.face.projecter.services.OtherServicesClick;
import dba.photo.face.projecter.services.OtherServicesConstData;
import dba.photo.face.projecter.services.OtherServicesStatus;
import dba.photo.face.projecter.services.OtherServicesURL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyImage extends Activity {
	ImageView myimage, set, delete_gallery, back, share;
	TextView title;
	String path;
	ProgressDialog pd;
	File[] listFile1;
	Typeface ftp;
	Bitmap bitmap, icon;
	DisplayMetrics Dm;
	int h, w;
	/**
	 * Request code for the set-as chooser started by setTask; onActivityResult shows its toast
	 * only when this code comes back with RESULT_OK.
	 */
	public static int RESULT_FROM_WALL = 1;
	LinearLayout linear;
	boolean isPhotosave = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_image);
		Dm = new DisplayMetrics();
		// Screen size in pixels, read once here and used only as the target size when resizing the
		// decoded image.
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		h = Dm.heightPixels;
		w = Dm.widthPixels;
		back = (ImageView) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share_icon);
		myimage = (ImageView) findViewById(R.id.displayimage);
		set = (ImageView) findViewById(R.id.set);
		delete_gallery = (ImageView) findViewById(R.id.delete);
		title = (TextView) findViewById(R.id.tilte);
		linear = (LinearLayout) findViewById(R.id.linear);

		// Throws if the intent has no extras. The path read here serves the set-as task, while the
		// delete and share handlers read the same extra again.
		path = getIntent().getExtras().getString("imageID");

		// decodeFile returns null when the file is missing or cannot be decoded as an image.
		bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());

		bitmap = UtilsHelper.ResizeBitmap(bitmap, w, h);
		myimage.setImageBitmap(bitmap);
		// Both lists are null only until GetImagebennerIcon has run in this process. After it runs
		// they are non-null even if the download failed, so later visits take the else branch and
		// build from whatever was kept.
		if (UtilsHelper.packArr == null && UtilsHelper.namearr == null) {
			if (OtherServicesStatus.getInstance(MyImage.this).isOnline(
					MyImage.this)) {
				try {
					// Exceptions thrown while starting the task are swallowed, which leaves the
					// strip empty.
					new GetImagebennerIcon().execute();
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(MyImage.this, "Please connect to Internet", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			try {
				setAppIcons();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		set.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				new setTask().execute();

			}
		});

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MyImage.this.onBackPressed();
			}
		});

		delete_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
						MyImage.this);

				alertDialog2.setTitle("Confirm Delete...");

				alertDialog2.setMessage("Are you sure you want delete this file?");

				alertDialog2.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								String path = getIntent().getExtras().getString("imageID");

								File fdelete = new File(path);
								// Nothing happens when the file no longer exists, and a failed
								// delete is only logged; in both cases the dialog closes and this
								// screen stays open.
								if (fdelete.exists()) {
									if (fdelete.delete()) {
										Log.e("-->", "file Deleted :" + path);
										Toast.makeText(
												getApplicationContext(),
												"Photo Deleted succesfully", Toast.LENGTH_LONG)
												.show();
										// On success the list screen is started with clear-top
										// flags and this screen finishes, so going back does not
										// return to the deleted file.
										Intent in = new Intent(
												getApplicationContext(),
												MyCreation.class);
										in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
												| Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(in);
										finish();
									} else {
										Log.e("-->", "file not Deleted :" + path);
									}
								}
							}
						});

				alertDialog2.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog2.show();
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = getIntent().getExtras().getString("imageID");

				Intent sendIntent = new Intent();

				sendIntent.setAction(Intent.ACTION_SEND);

				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));

				// A plain file URI is sent, and EXTRA_TEXT carries a store link built from this
				// app's package name.
				Uri contentUri = Uri.fromFile(new File(path));

				sendIntent
						.putExtra(Intent.EXTRA_TEXT,
								"Get "
										+ getString(R.string.app_name)
										+ " aplication from here http://play.google.com/store/apps/details?id="
										+ getPackageName());

				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.setType("image/*");

				sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

				startActivity(Intent.createChooser(sendIntent, "Share image"));
			}
		});
	}

	/**
	 * Adds one vertical cell to linear for each entry of packArr. Each cell holds an animated
	 * 140x140 icon view and a marquee label taken from namearr at the same index. namearr must
	 * have at least as many entries as packArr, or get(j) throws. Calling this again appends a
	 * second set of cells.
	 */
	private void setAppIcons() throws IOException {
		for (int j = 0; j < UtilsHelper.packArr.size(); j++) {

			ImageView imageView2 = new ImageView(getApplicationContext());
			TextView tv = new TextView(getApplicationContext());

			// The view id equals the list index.
			imageView2.setId(j);
			imageView2.setPadding(10, 10, 10, 10);

			final LinearLayout frm = new LinearLayout(getApplicationContext());
			frm.setOrientation(LinearLayout.VERTICAL);
			frm.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

			tv.setText(UtilsHelper.namearr.get(j));
			tv.setEllipsize(TruncateAt.MARQUEE);
			tv.setSelected(true);
			tv.setSingleLine();
			tv.setTextColor(Color.BLACK);
			tv.setPadding(5, 0, 5, 0);

			imageView2.setScaleType(ScaleType.CENTER_CROP);
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.imageanimation);
			imageView2.startAnimation(myFadeInAnimation);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					140, 140);

			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin = 10;
			lp.rightMargin = 20;
			imageView2.setLayoutParams(lp);

			// Copied into a final local so that the click listener opens the package at this
			// index.
			final int position = j;

			imageView2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.d("tag", "click");
					try {
						// Any exception, such as no app handling market URIs, is caught, and the
						// click then does nothing further.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri
								.parse("market://details?id="
										+ UtilsHelper.packArr.get(position)));
						// Reports the click through OtherServicesClick, passing the target
						// package, this app's package and the tag "icon", before the store page is
						// opened.
						new OtherServicesClick(
								UtilsHelper.packArr.get(position),
								getPackageName(), "icon").execute();
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			frm.addView(imageView2);
			frm.addView(tv);
			linear.addView(frm);
		}
	}

	/**
	 * getPackageInfo throws when the package is not installed. Any exception maps to false, so
	 * true means the package is present on the device.
	 */
	private boolean checkPackageExist(String packagename) {
		try {
			getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		Intent b1 = new Intent(getApplicationContext(), MyCreation.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(b1);
		MyImage.this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_FROM_WALL && resultCode == RESULT_OK) {
			Toast.makeText(getApplicationContext(), " set wall paper Succesfully", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows a blocking spinner, then opens a set-as chooser for the image file.
	 */
	private class setTask extends AsyncTask<Void, Void, Bitmap> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(MyImage.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle("Set WallPaper");
			pd.setMessage("Progress...");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// No background work is done, so onPostExecute follows as soon as the dialog is shown.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			Uri picUri = Uri.fromFile(new File(path));
			// The file URI is sent both as data and as EXTRA_STREAM; the chooser's result arrives
			// in onActivityResult under RESULT_FROM_WALL.
			Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
			setAs.setDataAndType(picUri, "image/*");
			setAs.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
			setAs.putExtra(Intent.EXTRA_STREAM, picUri);
			startActivityForResult(Intent.createChooser(setAs, "Set As"),
					RESULT_FROM_WALL);

			// Dismisses whatever dialog pd holds at this moment, which is this task's own unless
			// another task has replaced it meanwhile.
			pd.dismiss();
		}
	}

	/**
	 * Downloads the promoted package and name lists, keeps only packages that are not installed,
	 * and builds the icon strip when at least one remains.
	 */
	public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean> {
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(MyImage.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setTitle("Loading data");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		public Boolean doInBackground(Void... params) {

			// Both arrays are fetched through OtherServicesURL and stored in
			// OtherServicesConstData statics.
			OtherServicesURL ourlsearch = new OtherServicesURL();
			OtherServicesConstData.apppackagtenamelistbenner = ourlsearch
					.get_app_packagename_listbanner_icon();
			OtherServicesConstData.appnamelistbanner = ourlsearch
					.get_app_packagename_listbanner();
			// Both lists are replaced before the null check, so a failed download leaves them
			// empty but non-null.
			UtilsHelper.namearr = new ArrayList<String>();
			UtilsHelper.packArr = new ArrayList<String>();
			if (OtherServicesConstData.apppackagtenamelistbenner == null
					|| OtherServicesConstData.appnamelistbanner == null) {
				return false;
			}
			for (int i = 0; i < OtherServicesConstData.apppackagtenamelistbenner.length; i++) {

				// Installed apps are skipped. namearr keeps name i exactly when packArr keeps
				// package i, so each name stays with its own package.
				if (!checkPackageExist(OtherServicesConstData.apppackagtenamelistbenner[i])) {
					UtilsHelper.packArr
							.add(OtherServicesConstData.apppackagtenamelistbenner[i]);
				}
			}

			for (int i = 0; i < OtherServicesConstData.appnamelistbanner.length; i++) {

				if (!checkPackageExist(OtherServicesConstData.apppackagtenamelistbenner[i])) {
					UtilsHelper.namearr
							.add(OtherServicesConstData.appnamelistbanner[i]);
				}
			}
			// True only when at least one listed package is not installed; for example, three
			// packages with two installed leave one, giving true.
			if (UtilsHelper.packArr.size() > 0) {
				return true;
			} else {
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// setAppIcons runs here because it creates views, which must happen on the UI thread.
			UtilsHelper.packageisLoad = result;
			// The strip is built only when some package remains, but the dialog is dismissed in
			// either case.
			if (result) {
				try {
					setAppIcons();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			pd.dismiss();
		}
	}

}
