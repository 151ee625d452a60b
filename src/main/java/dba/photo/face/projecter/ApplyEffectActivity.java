/*
 * Composes two user photos inside a chosen frame overlay, lets the user add emoji and text
 * stickers, apply a color effect or a brightness change to both photos, and saves the composed
 * FrameLayout as a JPEG. onCreate reads the screen size and sets up ads. It calls findViews to
 * bind views and load the photos, then builds the font spinner, the sticker strip and the effect
 * strip from assets, and places the first frame with setBitmap. Toolbar buttons toggle panels;
 * when an interstitial is loaded, four of them show it and the ad's close callback runs the action
 * instead, as chosen by admobads or fbads. Saving captures frm, writes it under a folder named
 * after the app and opens PreviewImageActivity.
 */
package dba.photo.face.projecter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import dba.photo.face.projecter.colorpicker.ColorPickerView;
import dba.photo.face.projecter.dimen.Model;
import dba.photo.face.projecter.dimen.PhotoDimension;
import dba.photo.face.projecter.effect.Effect;
import dba.photo.face.projecter.effect.effectModel;
import dba.photo.face.projecter.sticker.ListDataBinder;
import dba.photo.face.projecter.sticker.Sticker;
import dba.photo.face.projecter.sticker.demoTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All editing state lives in fields of this activity, several of them static. Each onCreate
 * reassigns the static ones, so they always point at the views of the latest instance.
 */
@SuppressLint("ClickableViewAccessibility")
public class ApplyEffectActivity extends Activity {

    /**
     * Request code handled in onActivityResult. On RESULT_OK, the bitmap in UtilsHelper.bits fills
     * the first photo slot while flag_bit1 is true, and otherwise the second slot while flag_bit2
     * is true.
     */
    public static final int RESULT_FORIMAGE = 30;
    private ImageView Effext;

    public static final int RESULT_FOR_STICKER = 1;
    /**
     * Request code used when starting SelectPhotoFrame. Its result swaps the frame overlay and
     * moves the photo slots to match.
     */
    public static final int RESULT_FOR_BIKE = 45;
    private ImageView save, text, btight, fram;
    /**
     * The two photo slots that FilterPhoto, the brightness slider and setBitmap act on.
     */
    public static ImageView img1, img2;
    private ImageView sticker;
    private FrameLayout frm;
    private LinearLayout addTxt, effectLinear, stickerlinear;
    private RelativeLayout seekbarlay, circle_lay, textpicker,
            colorPicker;
    private EditText entr;
    private RelativeLayout okkk;
    ImageView cancle;
    CircleImageView circle;
    private ColorPickerView photo_editor_studio_ColorPickerView;
    public RelativeLayout color_ok;
    ImageView coor_cancle;
    private HorizontalScrollView stickerhorizontal, horizonatlEffext;
    public static final int RESULT_FOR_TEXTSTICKER = 10;
    public static final int RESULT_FROM_TXT = 20;
    private ImageView ivOverlay;// for frame
    private SeekBar brightSlider;
    Spinner dropdown;
    Typeface typeFace;
    ArrayList<effectModel> effectList;
    /**
     * Image stickers placed on frm, in list order. onTop moves a sticker to the end, and delete
     * removes it from both this list and frm.
     */
    public static ArrayList<View> mViews;
    /**
     * Text stickers, kept in the same way as mViews but by the demoTextView listeners.
     */
    private ArrayList<View> mTextViews;
    /**
     * Text sticker last added or tapped. The image sticker listeners turn its edit mode off so
     * that only one item is edited at a time.
     */
    private demoTextView mTextCurrent;

    /**
     * Image sticker last added or tapped. It is set by setCurrentEdite and swapped by the onEdit
     * callback.
     */
    public static Sticker mCurrent;
    public static CustomView cm1;
    public static CustomView1 cm2;

    /**
     * Resized copies of the two photos. The brightness slider always recolors from these, so
     * moving it repeatedly does not compound. The effect and brightness panels refuse to open
     * while either is null.
     */
    Bitmap imgebit1, imgebit2;
    private File mFileTemp;
    /**
     * Index shared by frameList and PhotoDimension's model list for the frame in use. findViews
     * seeds it from UtilsHelper.id, and a frame picker result replaces it.
     */
    int Currentposition = 0;
    String[] MyFrame = null;


    int h, w;
    float d = 0f;
    float d1 = 0f;
    /**
     * Choose which slot a RESULT_FORIMAGE result fills. The first slot wins whenever flag_bit1 is
     * true.
     */
    Boolean flag_bit1 = true, flag_bit2 = true;
    float[] lastEvent = null;
    float[] lastEvent1 = null;
    Matrix matrix = new Matrix();
    Matrix matrix2 = new Matrix();
    PointF mid = new PointF();
    PointF mid1 = new PointF();
    int mode = DRAG;
    int mode1 = DRAG1;
    String[] mySticker = null;
    /**
     * Lists over the emoji and frame asset listings, so a list index equals the asset array index.
     */
    List<String> StickerList, frameList;
    private float newRot = 0f;
    private float newRot1 = 0f;
    private float oldDist = 1f;
    private float oldDist1 = 1f;
    Matrix savedMatrix = new Matrix();
    Matrix savedMatrix1 = new Matrix();

    // We can be in one of these 3 states int
    static final int NONE = 5;
    static final int DRAG = 6;
    static final int ZOOM = 7;
    static final int NONE1 = 5;
    static final int DRAG1 = 6;
    static final int ZOOM1 = 7;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF start1 = new PointF();
    DisplayMetrics Dm;
    File file;
    /**
     * frameBit is the overlay scaled to the screen. bmp holds the capture of frm between
     * getFrameBitmap and saveImage.
     */
    Bitmap frameBit, bmp;
    /**
     * X1/Y1 and X2/Y2 are the left and top margins of the two photo slots, taken from the frame's
     * Model. filterId is the index of the last tapped effect tile, from 0 to 17 in effectList
     * order.
     */
    int X1, Y1, X2, Y2, filterId;
    Model photo_editor_studio_Model;
    /**
     * Color given to the text field and color circle when color_ok is pressed. It starts black in
     * findViews and only setLayoutColor changes it.
     */
    int selectedColor;
    /**
     * path is the file name of the last save attempt, handed to PreviewImageActivity as the
     * imageID extra.
     */
    String applicationName, path;
    String[] fontFiles, fontNames;
    private File GalleryFolder;


    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private AdView adView;
    /// facebook ads


    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Record which button asked for an ad, so the close callback can resume it. For admobads, 1
     * means the sticker strip and 2 the effect strip. For fbads, 1 means the frame picker and 2
     * save.
     */
    int admobads, fbads;

    /**
     * Order matters here. Screen size is read first because findViews, setBitmap and the overlay
     * resize use w and h. findViews must bind every view before the listeners and the font,
     * sticker and effect setup below touch them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor_studio_activity_apply_effect);

        // Screen pixels size the frame overlay, the photo slot layouts and each sticker view. They
        // are also stored in UtilsHelper's static fields.
        Dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(Dm);
        h = Dm.heightPixels;
        w = Dm.widthPixels;
        UtilsHelper.screen_height = h;
        UtilsHelper.screen_width = w;

        // admob
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // Both interstitials are created even when ads are off. Listeners and loading are only set
        // up when isActive_adMob is true, and onDestroy calls interstitialAd.destroy without a
        // null check.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, DevBhumiApps_Const.FB_INTRESTITIAL_AD_PUB_ID);
        if (DevBhumiApps_Const.isActive_adMob) {
            RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            // The banner exists only when the flag is true; otherwise adView stays null, which
            // onDestroy checks.
            adView = new AdView(this, DevBhumiApps_Const.FB_BANNER_AD_PUB_ID, AdSize.BANNER_320_50);
            adViewContainer.addView(adView);
            adView.loadAd();
        }

        if (DevBhumiApps_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            // Showing the ad took the place of the button's action, so on close the action named
            // by admobads is replayed. Case 1 repeats the sticker button's toggle; case 2 repeats
            // the effect button's toggle, including the toast when a photo is missing.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {

                    if (admobads == 1) {
                        /* admobads ==1 */
                        hideView();
                        if (seekbarlay.getVisibility() == View.VISIBLE) {
                            seekbarlay.setVisibility(View.GONE);
                        }
                        if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                            stickerhorizontal.setVisibility(View.GONE);
                        } else {
                            stickerhorizontal.setVisibility(View.VISIBLE);
                        }
                        if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                            horizonatlEffext.setVisibility(View.GONE);
                        }
                        requestNewInterstitial();
                    }
                    if (admobads == 2) {
                        /*admobads ==2*/
                        hideView();
                        if (seekbarlay.getVisibility() == View.VISIBLE) {
                            seekbarlay.setVisibility(View.GONE);
                        }
                        if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                            stickerhorizontal.setVisibility(View.GONE);
                        }
                        if ((imgebit1 != null) && (imgebit2 != null)) {
                            if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                                horizonatlEffext.setVisibility(View.GONE);
                            } else {
                                horizonatlEffext.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Set Photo In Frame", Toast.LENGTH_LONG).show();
                        }
                        requestNewInterstitial();
                    }

                    requestNewInterstitial();

                }
            });
            // Start loading the ad in the background.
            requestNewInterstitial();
        }

        if (DevBhumiApps_Const.isActive_adMob) {
            //====================== FB ads ===============================
            try {
                // The dismissal callback repeats what the fram or save click would have done,
                // chosen by fbads. Load failures are silent because onError is empty.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Same steps as the fram click's direct branch, followed by loading the
                        // next interstitial.
                        if (fbads == 1) {
                            /*for Frame*/
                            hideView();
                            if (seekbarlay.getVisibility() == View.VISIBLE) {
                                seekbarlay.setVisibility(View.GONE);
                            }
                            if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                                stickerhorizontal.setVisibility(View.GONE);
                            }
                            if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                                horizonatlEffext.setVisibility(View.GONE);
                            }
                            // Set before opening the frame picker and cleared again when its
                            // result comes back in onActivityResult.
                            UtilsHelper.flag = true;
                            Intent newIntent2 = new Intent(ApplyEffectActivity.this, SelectPhotoFrame.class);
                            startActivityForResult(newIntent2, RESULT_FOR_BIKE);
                            interstitialAd.loadAd();
                        }

                        // Same steps as the save click's direct branch. On success the activity
                        // finishes and returns before any further ad load.
                        if (fbads == 2) {

                            if (seekbarlay.getVisibility() == View.VISIBLE) {
                                seekbarlay.setVisibility(View.GONE);
                            }
                            if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                                stickerhorizontal.setVisibility(View.GONE);
                            }
                            if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                                horizonatlEffext.setVisibility(View.GONE);
                            }

                            hideView();
                            applicationName = getResources().getString(R.string.app_name);
                            GalleryFolder = createFolder();
                            cm1.setVisibility(View.GONE);
                            cm2.setVisibility(View.GONE);
                            bmp = getFrameBitmap();
                            if (saveImage()) {
                                Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
                                Intent newIntent3 = new Intent(ApplyEffectActivity.this, PreviewImageActivity.class);
                                newIntent3.putExtra("imageID", path);
                                startActivity(newIntent3);
                                finish();
                                return;
                            } else {
                                Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_LONG).show();
                                cm1.setVisibility(View.VISIBLE);
                                cm2.setVisibility(View.VISIBLE);
                                interstitialAd.loadAd();
                            }
                        }
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }
        // Temp file location: external storage when it is mounted, otherwise the app's private
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), UtilsHelper.TEMP_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), UtilsHelper.TEMP_FILE_NAME);
        }
        try {
            // findViews must run before any listener below is attached, since it binds every view
            // they use and creates the sticker lists.
            findViews();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        //////// For Text Sticker ///////////////



        AssetManager assetManager = getAssets();

        try {
            // The asset listing of the fonts folder feeds the spinner. Each selection loads the
            // typeface from fonts/ plus the chosen file name.
            fontFiles = assetManager.list("fonts");
            fontNames = assetManager.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fontNames starts as a second listing of the same folder and is turned into display
        // names, index for index with fontFiles.
        for (int i = 0; i < fontFiles.length; i++) {
            // For example, Sans.ttf shows as Sans and Serif.otf as Serif.
            fontNames[i] = fontNames[i].replaceAll(".ttf", "");
            fontNames[i] = fontNames[i].replaceAll(".otf", "");
        }

        dropdown.setAdapter(new ListDataBinder(this, fontFiles, fontNames));
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes fontFiles, the real asset file names. fontNames is only the display
                // list with the extension removed, so both arrays must stay in the same order.
                String item = fontFiles[pos];
                Typeface g = Typeface.createFromAsset(getAssets(), "fonts/" + item);
                // The text sticker is a snapshot of entr, so the chosen font only reaches the
                // sticker through entr.setTypeface.
                typeFace = g;

                entr.setTypeface(g);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        try {

            // Sticker tiles come from the emoji folder and frames from the frame folder. A frame's
            // list position is also used as the index into PhotoDimension's models, so the order
            // of frame files must line up with that model list.
            mySticker = getAssets().list("emoji");
            MyFrame = getAssets().list("frame");

            StickerList = Arrays.asList(mySticker);
            frameList = Arrays.asList(MyFrame);
            setSticker();
            setEffext();

            // The frame asset is scaled to the full screen before it becomes the overlay.
            // setBitmap then places the photo slots for the same index.
            frameBit = getBitmapFromAsset("frame", frameList.get(Currentposition));
            frameBit = UtilsHelper.ResizeBitmap(frameBit, w, h);
            ivOverlay.setImageBitmap(frameBit);
            setBitmap(Currentposition);

        } catch (IOException e) {
            e.printStackTrace();
        }


        // Tapping the color circle or its container swaps the text panel for the color picker.
        // color_ok and coor_cancle swap them back.
        circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.VISIBLE);
                textpicker.setVisibility(View.GONE);
            }
        });
        circle_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.VISIBLE);
                textpicker.setVisibility(View.GONE);
            }
        });

        fram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set before the show attempt, so the Facebook dismissal callback knows to open
                // the frame picker.
                fbads = 1;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    hideView();
                    if (seekbarlay.getVisibility() == View.VISIBLE) {
                        seekbarlay.setVisibility(View.GONE);
                    }
                    if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                        stickerhorizontal.setVisibility(View.GONE);
                    }
                    if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                        horizonatlEffext.setVisibility(View.GONE);
                    }
                    UtilsHelper.flag = true;
                    Intent newIntent2 = new Intent(ApplyEffectActivity.this, SelectPhotoFrame.class);
                    startActivityForResult(newIntent2, RESULT_FOR_BIKE);

                }
            }
        });

        sticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /*admobads */
                admobads = 1;
                // With no AdMob ad loaded, the strip toggles at once. Otherwise onAdClosed toggles
                // it after the ad is dismissed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    hideView();
                    if (seekbarlay.getVisibility() == View.VISIBLE) {
                        seekbarlay.setVisibility(View.GONE);
                    }
                    if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                        stickerhorizontal.setVisibility(View.GONE);
                    } else {
                        stickerhorizontal.setVisibility(View.VISIBLE);
                    }
                    if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                        horizonatlEffext.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Forces the soft keyboard open for the text field on every tap.
        entr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                entr.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every panel button first clears edit mode on stickers, then closes the other
                // panels so only one stays open.
                hideView();

                if (textpicker.getVisibility() == View.VISIBLE) {
                    textpicker.setVisibility(View.GONE);
                } else {
                    textpicker.setVisibility(View.VISIBLE);
                    entr.setFocusable(true);
                    entr.requestFocus();
                }

                if (seekbarlay.getVisibility() == View.VISIBLE) {
                    seekbarlay.setVisibility(View.GONE);
                }
                if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                    stickerhorizontal.setVisibility(View.GONE);
                }
                if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                    horizonatlEffext.setVisibility(View.GONE);
                }
            }
        });

        Effext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*admob stats */
                admobads = 2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {


                    hideView();
                    if (seekbarlay.getVisibility() == View.VISIBLE) {
                        seekbarlay.setVisibility(View.GONE);
                    }
                    if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                        stickerhorizontal.setVisibility(View.GONE);
                    }
                    // The effect strip only opens when both photos exist, because FilterPhoto
                    // works on both slots together.
                    if ((imgebit1 != null) && (imgebit2 != null)) {
                        if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                            horizonatlEffext.setVisibility(View.GONE);
                        } else {
                            horizonatlEffext.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Set Photo In Frame", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        btight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideView();
                // The brightness panel needs both stored photos, since the slider recolors
                // imgebit1 and imgebit2.
                if ((imgebit1 != null) && (imgebit2 != null)) {
                    if (seekbarlay.getVisibility() == View.VISIBLE) {
                        seekbarlay.setVisibility(View.GONE);
                    } else {
                        seekbarlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Set Photo In Frame", Toast.LENGTH_LONG).show();
                }

                if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                    stickerhorizontal.setVisibility(View.GONE);
                }
                if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                    horizonatlEffext.setVisibility(View.GONE);
                }
            }
        });
        brightSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The brightness offset is progress minus 50. Progress 80 adds 30 to each color
            // channel, and progress 20 subtracts 30. Each change rebuilds both slots from the
            // stored photos and allocates two new full-size bitmaps.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float setValue = progress;
                if (progress < 50) {
                    setValue = 1 - (progress / 50);
                } else {
                    if (progress < 100) {
                        setValue = 1 + ((progress / 100) * 9);
                    }
                }
                img1.setImageBitmap(setBrightness(imgebit1, setValue - 1.0f, brightSlider.getProgress() - 50));
                img2.setImageBitmap(setBrightness(imgebit2, setValue - 1.0f, brightSlider.getProgress() - 50));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*fb admob*/
                fbads = 2;
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {

                    if (seekbarlay.getVisibility() == View.VISIBLE) {
                        seekbarlay.setVisibility(View.GONE);
                    }
                    if (stickerhorizontal.getVisibility() == View.VISIBLE) {
                        stickerhorizontal.setVisibility(View.GONE);
                    }
                    if (horizonatlEffext.getVisibility() == View.VISIBLE) {
                        horizonatlEffext.setVisibility(View.GONE);
                    }

                    // hideView takes every sticker out of edit mode before the capture. cm1 and
                    // cm2 are hidden during it and shown again if saving fails.
                    hideView();
                    applicationName = getResources().getString(R.string.app_name);
                    GalleryFolder = createFolder();
                    cm1.setVisibility(View.GONE);
                    cm2.setVisibility(View.GONE);
                    // The capture must exist before saveImage, which compresses bmp. GalleryFolder
                    // must be set first too, because getOutPutPath builds on it.
                    bmp = getFrameBitmap();
                    // On success the activity finishes, so back from the preview does not return
                    // to this editor.
                    if (saveImage()) {
                        Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
                        Intent newIntent3 = new Intent(ApplyEffectActivity.this, PreviewImageActivity.class);
                        newIntent3.putExtra("imageID", path);
                        startActivity(newIntent3);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_LONG).show();
                        cm1.setVisibility(View.VISIBLE);
                        cm2.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        okkk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a completely empty field is refused and closes the panel. Text made only of
                // spaces still becomes a sticker.
                if (entr.getText().toString().equalsIgnoreCase("")) {
                    textpicker.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Enter Text to add", Toast.LENGTH_LONG).show();
                } else {

                    entr.setFocusable(false);

                    // createBitmap copies the cached pixels. The sticker keeps its own bitmap
                    // after the drawing cache is turned off on the next step.
                    entr.buildDrawingCache();
                    entr.setDrawingCacheEnabled(true);

                    Bitmap bitmap = Bitmap.createBitmap(entr.getDrawingCache());

                    entr.setDrawingCacheEnabled(false);
                    entr.refreshDrawableState();
                    textpicker.setVisibility(View.GONE);
                    entr.setFocusable(true);
                    entr.requestFocus();
                    addStickerText(bitmap);


                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                textpicker.setVisibility(View.GONE);
            }
        });


        color_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener registered here makes later picks call setLayoutColor, which
                // updates selectedColor. The circle and text field take selectedColor as it stands
                // at this click.
                photo_editor_studio_ColorPickerView.setColorListener(new ColorPickerView.ColorListener() {
                    @Override
                    public void onColorSelected(int color) {
                        setLayoutColor(color);
                    }
                });
                circle.setColorFilter(selectedColor);
                entr.setTextColor(selectedColor);
                colorPicker.setVisibility(View.GONE);
                textpicker.setVisibility(View.VISIBLE);
            }
        });
        coor_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                colorPicker.setVisibility(View.GONE);
                textpicker.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds 18 entries in the order that MyFilter and FilterPhoto branch on, from 0 for original
     * to 17 for midnight. A new effect needs the same index in all three places. SetFilter then
     * builds the strip from this list.
     */
    private void setEffext() {
        effectList = new ArrayList();
        effectList.add(new effectModel(getResources().getString(R.string.original), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.grey), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.sepia), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.bloom), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.akkao), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.old), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.moon), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.night), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.gold), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.blue), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.charm), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.happy), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.candy), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.smoky), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.green), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.toon), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.moonrise), R.drawable.effect_thumb));
        effectList.add(new effectModel(getResources().getString(R.string.midnight), R.drawable.effect_thumb));
        SetFilter();
    }

    /**
     * Builds one tile per emoji asset: a box image and a 140-pixel thumbnail centered in a
     * FrameLayout, added to stickerlinear. The local frm hides the field of the same name, so
     * tiles never land on the editing canvas. A click decodes the asset again and resizes it with
     * w for both sides before calling addSticker; an IOException becomes a toast.
     */
    private void setSticker() throws IOException {
        for (int j = 0; j < mySticker.length; j++) {
            final int pos = j;
            final ImageView imageView = new ImageView(this.getApplicationContext());
            // The view id is the tile's index, from 0 to the emoji count minus one.
            imageView.setId(j);
            imageView.setPadding(10, 10, 10, 10);

            ImageView img = new ImageView(getApplicationContext());
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.images_box));
            FrameLayout frm = new FrameLayout(getApplicationContext());
            img.setPadding(8, 8, 8, 8);
            frm.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            imageView.setImageBitmap(getBitmapFromAsset("emoji", StickerList.get(j)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(140, 140);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lp.leftMargin = 10;
            lp.rightMargin = 20;
            imageView.setLayoutParams(lp);
            img.setLayoutParams(lp);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("tag", "click");
                    try {
                        addSticker(UtilsHelper.ResizeBitmap(getBitmapFromAsset("emoji", StickerList.get(pos)), w, w));
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "sorry not catch emoji", Toast.LENGTH_LONG).show();
                    }
                }
            });
            frm.addView(img);
            frm.addView(imageView);
            stickerlinear.addView(frm);
        }
    }

    /**
     * Opens the file under the asset folder name plus "/" plus the file name. A name missing from
     * the folder throws IOException, which callers log or turn into a toast.
     */
    private Bitmap getBitmapFromAsset(String name, String strName) throws IOException {
        InputStream istr = getAssets().open(name + "/" + strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    /**
     * The new sticker gets a w by h layout on frm and joins the end of mViews. setCurrentEdite
     * clears the previous sticker's edit mode and makes this one mCurrent. fbitmap is assigned
     * after that swap, so it lands on the new sticker.
     */
    private void addSticker(Bitmap b) {

        final Sticker stickerView1 = new Sticker(ApplyEffectActivity.this);
        stickerView1.setBitmap(b);

        stickerView1.setOperationListener(new Sticker.OperationListener() {
            public void onDeleteClick() {
                mViews.remove(stickerView1);
                frm.removeView(stickerView1);
            }

            // Edit mode moves to the tapped sticker, and the current text sticker leaves edit
            // mode, so only one item is edited at a time.
            public void onEdit(Sticker stickerView) {
                mCurrent.setInEdit(false);
                mCurrent = stickerView;
                mCurrent.setInEdit(true);
                if (mTextCurrent != null) {
                    mTextCurrent.setInEdit(false);
                }
            }

            // Moves the tapped sticker to the end of mViews unless it is already last. With [A, B,
            // C] and A tapped, the list becomes [B, C, A].
            public void onTop(Sticker stickerView) {
                int position = mViews.indexOf(stickerView);
                Log.d("", "");
                if (position != mViews.size() - 1) {
                    mViews.add(mViews.remove(position));
                }

            }
        });


        frm.addView(stickerView1, new RelativeLayout.LayoutParams(w, h));
        mViews.add(stickerView1);
        setCurrentEdite(stickerView1);
        mCurrent.fbitmap = b;
    }

    /**
     * Mirror of addSticker for text bitmaps, using mTextViews and mTextCurrent. The text listener
     * clears mCurrent's edit mode just as the image listener clears the text sticker's.
     */
    private void addStickerText(Bitmap b) {
        final demoTextView textstickerView1 = new demoTextView(ApplyEffectActivity.this);
        textstickerView1.setBitmap(b);

        textstickerView1.setOperationListeners(new demoTextView.OperationListeners() {
            public void onDeleteClick() {
                mTextViews.remove(textstickerView1);
                frm.removeView(textstickerView1);
            }

            public void onEdits(demoTextView stickerView) {
                mTextCurrent.setInEdit(false);
                mTextCurrent = stickerView;
                mTextCurrent.setInEdit(true);
                if (mCurrent != null) {
                    mCurrent.setInEdit(false);
                }
            }

            public void onTops(demoTextView stickerView) {
                int position = mTextViews.indexOf(stickerView);
                Log.d("", "");
                if (position != mTextViews.size() - 1) {
                    mTextViews.add(mTextViews.remove(position));
                }

            }
        });


        frm.addView(textstickerView1, new RelativeLayout.LayoutParams(w, h));
        mTextViews.add(textstickerView1);
        setCurrentTextEdite(textstickerView1);
        mTextCurrent.fbitmap = b;
    }


    /**
     * Only clears the old sticker's edit mode; the new one is not put into edit mode here.
     */
    private void setCurrentEdite(Sticker stickerView) {
        if (mCurrent != null) {
            mCurrent.setInEdit(false);
        }
        mCurrent = stickerView;
    }

    private void setCurrentTextEdite(demoTextView textSticker) {
        if (mTextCurrent != null) {
            mTextCurrent.setInEdit(false);
        }
        mTextCurrent = textSticker;
    }

    /**
     * Takes model i from PhotoDimension's static list and moves each slot to its opening through
     * left and top margins, keeping the slot size at w by h. A model with X1 40 and Y1 120 puts
     * img1's corner 40 pixels right and 120 pixels down. An index past that list throws
     * IndexOutOfBoundsException.
     */
    public void setBitmap(int i) {
        PhotoDimension references = new PhotoDimension();
        photo_editor_studio_Model = PhotoDimension.photo_editor_studio_Models.get(i);
        X1 = photo_editor_studio_Model.getX1();
        Y1 = photo_editor_studio_Model.getY1();
        X2 = photo_editor_studio_Model.getX2();
        Y2 = photo_editor_studio_Model.getY2();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = X1;
        lp.topMargin = Y1;
        img1.setLayoutParams(lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(w, h);
        lp2.leftMargin = X2;
        lp2.topMargin = Y2;
        img2.setLayoutParams(lp2);
    }


    /**
     * Each check guards against no sticker of that kind existing yet. Panel buttons call this
     * before switching, and both save paths call it before the capture.
     */
    public void hideView() {
        if (mCurrent != null) {
            mCurrent.setInEdit(false);
        }

        if (mTextCurrent != null) {
            mTextCurrent.setInEdit(false);
        }

    }

    /**
     * Multiplies red, green and blue by the contrast factor and adds brightness to each, leaving
     * alpha unchanged. A factor of exactly 0 becomes 1, which the slider's centered values rely
     * on. With factor 1 and brightness 30, a channel of 100 becomes 130, and results are clamped
     * to 0 to 255. Draws into a new bitmap of the same size and config, so the input is never
     * changed.
     */
    public static Bitmap setBrightness(Bitmap bmp, float contrast, float brightness) {
        float finalContrast = contrast;
        if (contrast == 0.0f) {
            finalContrast = 1;
        }
        // Row-major 4x5 matrix. Each row holds the weights for R, G, B and A plus an added offset,
        // giving one row for each output channel.
        ColorMatrix cmx = new ColorMatrix(new float[]{finalContrast, 0.0f, 0.0f, 0.0f, brightness, 0.0f, finalContrast, 0.0f, 0.0f, brightness, 0.0f, 0.0f, finalContrast, 0.0f, brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cmx));
        canvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
        return ret;
    }

    /**
     * Results other than RESULT_OK are ignored. A frame picker result swaps the overlay and the
     * slot placement together. An image result fills one photo slot after ResizeBitmap with h
     * minus 200 for both sizes, which is 1720 on a 1920-pixel-tall screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case RESULT_FOR_BIKE:

                    UtilsHelper.flag = false;
                    // A value of -1 means no frame was picked, and the current frame stays.
                    // Currentposition only changes after the asset loads, so an IOException leaves
                    // the old frame and index in place.
                    if (UtilsHelper.id != -1) {
                        try {
                            frameBit = getBitmapFromAsset("frame", frameList.get(UtilsHelper.id));
                            frameBit = UtilsHelper.ResizeBitmap(frameBit, w, h);
                            ivOverlay.setImageBitmap(frameBit);
                            Currentposition = UtilsHelper.id;
                            setBitmap(Currentposition);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case RESULT_FORIMAGE:

                    if (UtilsHelper.bits != null) {
                        if (flag_bit1) {
                            imgebit1 = UtilsHelper.bits;
                            imgebit1 = UtilsHelper.ResizeBitmap(imgebit1, h - 200, h - 200);
                            img1.setImageBitmap(imgebit1);

                        } else {
                            if (flag_bit2) {
                                imgebit2 = UtilsHelper.bits;
                                imgebit2 = UtilsHelper.ResizeBitmap(imgebit2, h - 200, h - 200);
                                img2.setImageBitmap(imgebit2);
                            }

                        }
                    }

                    break;
            }
        }
    }

    /**
     * Uses the same tile layout as setSticker, but each thumbnail starts as effect_thumb and
     * MyFilter hands it to the Effect method for index j. Tapping a tile stores j in filterId and
     * applies that effect to both photo slots through FilterPhoto. The local frm again hides the
     * field.
     */
    public void SetFilter() {
        for (int j = 0; j < effectList.size(); j++) {

            final ImageView imageView = new ImageView(this.getApplicationContext());
            final int id = j;
            imageView.setId(j);
            imageView.setPadding(10, 10, 10, 10);


            ImageView img = new ImageView(getApplicationContext());
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.images_box));
            FrameLayout frm = new FrameLayout(getApplicationContext());
            img.setPadding(8, 8, 8, 8);
            frm.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            imageView.setImageResource(R.drawable.effect_thumb);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(140, 140);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            lp.leftMargin = 10;
            lp.rightMargin = 20;
            imageView.setLayoutParams(lp);
            img.setLayoutParams(lp);
            MyFilter(j, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("tag", "click");
                    filterId = id;
                    FilterPhoto();
                }
            });
            frm.addView(img);
            frm.addView(imageView);
            effectLinear.addView(frm);
        }
    }

    /**
     * Back always starts MainActivity and finishes this screen, whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent myminIntent = new Intent(ApplyEffectActivity.this, MainActivity.class);
        startActivity(myminIntent);
        finish();
    }


    /**
     * The index must follow effectList's order. Any value outside 0 to 17 leaves the view
     * unchanged.
     */
    public void MyFilter(int i, ImageView img) {
        if (i == 0) {
            Effect.original(img);
        } else if (i == 1) {
            Effect.grey(img);
        } else if (i == 2) {
            Effect.sepia(img);
        } else if (i == 3) {
            Effect.bloom(img);
        } else if (i == 4) {
            Effect.akkao(img);
        } else if (i == 5) {
            Effect.old(img);
        } else if (i == 6) {
            Effect.moon(img);
        } else if (i == 7) {
            Effect.night(img);
        } else if (i == 8) {
            Effect.gold(img);
        } else if (i == 9) {
            Effect.blue(img);
        } else if (i == 10) {
            Effect.charm(img);
        } else if (i == 11) {
            Effect.happy(img);
        } else if (i == 12) {
            Effect.candy(img);
        } else if (i == 13) {
            Effect.smoky(img);
        } else if (i == 14) {
            Effect.green(img);
        } else if (i == 15) {
            Effect.toon(img);
        } else if (i == 16) {
            Effect.moonrise(img);
        } else if (i == 17) {
            Effect.midnight(img);
        }

    }

    /**
     * Hands both slots to the same Effect method, so the two photos always share one effect. A
     * filterId outside 0 to 17 does nothing.
     */
    public void FilterPhoto() {
        if (filterId == 0) {
            Effect.original(img1);
            Effect.original(img2);
        } else if (filterId == 1) {
            Effect.grey(img1);
            Effect.grey(img2);
        } else if (filterId == 2) {
            Effect.sepia(img1);
            Effect.sepia(img2);
        } else if (filterId == 3) {
            Effect.bloom(img1);
            Effect.bloom(img2);
        } else if (filterId == 4) {
            Effect.akkao(img1);
            Effect.akkao(img2);
        } else if (filterId == 5) {
            Effect.old(img1);
            Effect.old(img2);
        } else if (filterId == 6) {
            Effect.moon(img1);
            Effect.moon(img2);
        } else if (filterId == 7) {
            Effect.night(img1);
            Effect.night(img2);
        } else if (filterId == 8) {
            Effect.gold(img1);
            Effect.gold(img2);
        } else if (filterId == 9) {
            Effect.blue(img1);
            Effect.blue(img2);
        } else if (filterId == 10) {
            Effect.charm(img1);
            Effect.charm(img2);
        } else if (filterId == 11) {
            Effect.happy(img1);
            Effect.happy(img2);
        } else if (filterId == 12) {
            Effect.candy(img1);
            Effect.candy(img2);
        } else if (filterId == 13) {
            Effect.smoky(img1);
            Effect.smoky(img2);
        } else if (filterId == 14) {
            Effect.green(img1);
            Effect.green(img2);
        } else if (filterId == 15) {
            Effect.toon(img1);
            Effect.toon(img2);
        } else if (filterId == 16) {
            Effect.moonrise(img1);
            Effect.moonrise(img2);
        } else if (filterId == 17) {
            Effect.midnight(img1);
            Effect.midnight(img2);
        }

    }

    /**
     * Binds views and loads UtilsHelper.photo1 and photo2 into the slots after ResizeBitmap with h
     * minus 200. Both sticker lists are created here, so addSticker and addStickerText must not
     * run before it. cm1 and cm2 share the dummy image scaled to (w minus 120) / 2 by h, which is
     * 480 wide on a 1080-pixel screen, and each gets its own firstTouch listener.
     */
    private void findViews() throws IOException {
        frm = (FrameLayout) findViewById(R.id.frm);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);

        ivOverlay = (ImageView) findViewById(R.id.iv_Overlay);
        seekbarlay = (RelativeLayout) findViewById(R.id.seekbarlay);
        circle_lay = (RelativeLayout) findViewById(R.id.circle_lay);
        horizonatlEffext = (HorizontalScrollView) findViewById(R.id.horizonatlEffext);
        effectLinear = (LinearLayout) findViewById(R.id.effectLinear);
        stickerhorizontal = (HorizontalScrollView) findViewById(R.id.stickerhorizontal);
        stickerlinear = (LinearLayout) findViewById(R.id.stickerlinear);
        brightSlider = (SeekBar) findViewById(R.id.bright_slider);


        fram = (ImageView) findViewById(R.id.fram);
        sticker = (ImageView) findViewById(R.id.sticker);
        text = (ImageView) findViewById(R.id.text);
        Effext = (ImageView) findViewById(R.id.Effext);
        btight = (ImageView) findViewById(R.id.btight);
        save = (ImageView) findViewById(R.id.save);
        mTextViews = new ArrayList();
        mViews = new ArrayList();

        // These resized copies are the base that the brightness slider recolors and that the panel
        // null checks test.
        imgebit1 = UtilsHelper.photo1;
        imgebit1 = UtilsHelper.ResizeBitmap(imgebit1, h - 200, h - 200);
        imgebit2 = UtilsHelper.photo2;
        imgebit2 = UtilsHelper.ResizeBitmap(imgebit2, h - 200, h - 200);

        img1.setImageBitmap(imgebit1);
        img2.setImageBitmap(imgebit2);

        cm1 = (CustomView) findViewById(R.id.userphoto1_dummy);
        cm2 = (CustomView1) findViewById(R.id.userphoto2_dummy);

        textpicker = (RelativeLayout) findViewById(R.id.textpicker);

        colorPicker = (RelativeLayout) findViewById(R.id.colorPicker);

        addTxt = (LinearLayout) findViewById(R.id.add_txt);

        entr = (EditText) findViewById(R.id.ed);
        okkk = (RelativeLayout) findViewById(R.id.ok);
        cancle = (ImageView) findViewById(R.id.cancle);

        circle = (CircleImageView) findViewById(R.id.circle);
        dropdown = (Spinner) findViewById(R.id.spinner1);

        mTextViews = new ArrayList();
        photo_editor_studio_ColorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);

        color_ok = (RelativeLayout) findViewById(R.id.color_ok);
        coor_cancle = (ImageView) findViewById(R.id.color_cancle);

        selectedColor = Color.BLACK;

        // The frame index is taken from UtilsHelper.id, which onCreate then uses for the first
        // overlay and setBitmap.
        Currentposition = UtilsHelper.id;


        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dummy1);
        final Bitmap b = Bitmap.createScaledBitmap(originalBitmap, (w - (20 + 100)) / 2, h, false);

        cm1.setImage(b);
        cm1.setdrawval(true);
        cm1.setOnTouchListener(new firstTouch());
        cm2.setImage(b);
        cm2.setdrawval(true);
        cm2.setOnTouchListener(new firstTouch());

    }

    /**
     * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50. The event
     * must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the caller's point instead of returning a new one; pointers at (0,0) and (30,40)
     * give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. Pointer 0 at
     * (30,40) and pointer 1 at (0,0) give about 53.13.
     */
    private float rotation(MotionEvent event) {
        float delta_x = (event.getX(0) - event.getX(1));
        float delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes bmp as a JPEG at quality 80 to a new timestamped path in GalleryFolder. Any
     * exception, such as storage that cannot be written, is logged and makes the result false. On
     * success the file is announced to the media scanner both through MediaScannerConnection and
     * through refreshGallery's broadcast.
     */
    private boolean saveImage() {
        boolean retVal = true;
        FileOutputStream fout;
        path = getOutPutPath();
        file = new File(path);
        // The name carries the current milliseconds, so a file already exists only when two saves
        // land in the same millisecond.
        if (file.exists()) {
            file.delete();

        }
        try {
            fout = new FileOutputStream(file);
            // The inner finally closes the stream even when compress or flush throws. The
            // exception still reaches the outer catch and yields false.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fout);
                fout.flush();
            } finally {
                fout.close();
            }
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/jpg"}, null);
            refreshGallery(file);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = false;
        }
        return retVal;
    }

    /**
     * Broadcasts a media scan request for the file's URI, so gallery apps can list the new image.
     */
    private void refreshGallery(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds GalleryFolder's path, then img_ followed by the current epoch milliseconds and .jpg.
     * GalleryFolder must be set first, as both save paths do through createFolder.
     */
    public String getOutPutPath() {
        return GalleryFolder.getAbsolutePath() + "/" + "img_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The folder is named after the app and sits at the root of external storage. If it cannot be
     * created, the write in saveImage fails and the save reports false.
     */
    private File createFolder() {
        File albumF;
        albumF = new File(Environment.getExternalStorageDirectory(), applicationName);
        if (!albumF.exists()) {
            albumF.mkdirs();
        }
        return albumF;
    }


    /**
     * buildDrawingCache renders frm, and createBitmap copies the result. The copy is what survives
     * destroyDrawingCache, which releases the cache right after.
     */
    public Bitmap getFrameBitmap() {
        frm.postInvalidate();
        frm.setDrawingCacheEnabled(true);
        frm.buildDrawingCache();
        Bitmap bm = Bitmap.createBitmap(frm.getDrawingCache());

        frm.destroyDrawingCache();
        return bm;
    }

    @Override
    protected void onDestroy() {
        // The ads keep their listeners, and through them this activity, until destroyed.
        interstitialAd.destroy();
        // adView is null when banner ads were turned off.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the picked color as hex text with a background swatch, and stores it in selectedColor
     * for the next color_ok press.
     */
    private void setLayoutColor(int color) {
        ((TextView) findViewById(R.id.textView)).setText("#"
                + photo_editor_studio_ColorPickerView.getColorHtml());
        selectedColor = color;
        ((LinearLayout) findViewById(R.id.linearLayout))
                .setBackgroundColor(color);
    }

    /**
     * Loads an AdMob interstitial with a request that names a test device. It runs at start and
     * again after each close, so an ad can be ready for the next sticker or effect tap.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
