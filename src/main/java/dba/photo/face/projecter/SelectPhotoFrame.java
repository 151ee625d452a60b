/*
 * Builds a row of thumbnails from the frame assets and turns a tap into a frame choice. Each
 * thumbnail's listener holds its own index. On a tap it writes that index to UtilsHelper.id, then
 * either returns to the caller or starts the editor, depending on UtilsHelper.flag, and closes
 * this screen.
 */
package dba.photo.face.projecter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the frames in assets/frame in the asset listing's order, the order ApplyEffectActivity
 * indexes with UtilsHelper.id. A tap picks that frame: with UtilsHelper.flag set the editor asked
 * for it and gets RESULT_OK, otherwise the editor opens.
 */
public class SelectPhotoFrame extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo_frame);
        LinearLayout frameList = (LinearLayout) findViewById(R.id.frame_list);
        try {
            String[] frames = getAssets().list("frame");
            for (int i = 0; i < frames.length; i++) {
                // The anonymous listener needs a final copy of the loop index, so the third file
                // in the listing sets id 2.
                final int id = i;
                InputStream in = getAssets().open("frame/" + frames[i]);
                ImageView imageView = new ImageView(this);
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(10, 10, 10, 10);
                // Each thumbnail gets a fixed 300 x 400 pixel slot with 10 pixels of padding,
                // whatever the frame's own size.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(300, 400));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilsHelper.id = id;
                        if (UtilsHelper.flag) {
                            setResult(RESULT_OK);
                        } else {
                            startActivity(new Intent(SelectPhotoFrame.this, ApplyEffectActivity.class));
                        }
                        // The screen finishes in both cases, so it does not stay on the back stack
                        // after a choice.
                        finish();
                    }
                });
                frameList.addView(imageView);
            }
        } catch (IOException e) {
            // A failure to list or open an asset ends the loop, and the thumbnails already added
            // stay.
            e.printStackTrace();
        }
    }
}
