/*
 * Chains two gallery picks into the start of a new picture. Start sends the first pick with
 * RESULT_FOR_PHOTO1. onActivityResult decodes the returned image, stores it as UtilsHelper.photo1
 * and sends the second pick with RESULT_FOR_PHOTO2. That image becomes UtilsHelper.photo2, and
 * then SelectPhotoFrame opens. Only the request code tells the two results apart, so the picks
 * have to come in this order.
 */
package dba.photo.face.projecter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import dba.photo.face.projecter.services.OtherServicesConstData;

import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen. Start asks the gallery for two photos, one after the other, and then opens
 * SelectPhotoFrame; My Creation opens the saved pictures.
 */
public class MainActivity extends Activity {

    public static final int RESULT_FOR_PHOTO1 = 101;
    public static final int RESULT_FOR_PHOTO2 = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner tasks send this as "apppackagename".
        OtherServicesConstData.PACKAGE_NAME = getPackageName();

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto(RESULT_FOR_PHOTO1);
            }
        });
        findViewById(R.id.my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    /**
     * Any app that can supply an image may answer, and the request code comes back in
     * onActivityResult to say which photo this is.
     */
    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the home screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The URI of the latest pick is kept in UtilsHelper before the image is decoded.
        UtilsHelper.selectedImageUri = data.getData();
        Bitmap bitmap;
        // If the stream cannot be opened, this photo is not stored and the chain stops without a
        // further pick.
        try {
            InputStream in = getContentResolver().openInputStream(UtilsHelper.selectedImageUri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            return;
        }
        if (requestCode == RESULT_FOR_PHOTO1) {
            UtilsHelper.photo1 = bitmap;
            pickPhoto(RESULT_FOR_PHOTO2);
        } else if (requestCode == RESULT_FOR_PHOTO2) {
            UtilsHelper.photo2 = bitmap;
            // Clearing flag marks this as a new picture, so a tap in SelectPhotoFrame opens the
            // editor instead of returning a result.
            UtilsHelper.flag = false;
            startActivity(new Intent(MainActivity.this, SelectPhotoFrame.class));
        }
    }
}
