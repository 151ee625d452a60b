package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Walks the app from its start, MainActivity, the way a user does. */
public final class Journey {

    /** Launches the manifest's launcher activity and returns it, resumed. */
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds and resumes the activity that from started last, which must be of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the gallery pick that activity is waiting for with a photo of one colour. */
    public static void pick(Activity activity, int color) {
        Uri uri = Uri.parse("content://media/photo/" + Integer.toHexString(color));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start: Start, a red and a blue photo, then frame number frame; returns the editor. */
    public static ApplyEffectActivity editor(int frame) {
        MainActivity main = start();
        main.findViewById(R.id.start).performClick();
        pick(main, Color.RED);
        pick(main, Color.BLUE);
        SelectPhotoFrame frames = next(main, SelectPhotoFrame.class);
        ((LinearLayout) frames.findViewById(R.id.frame_list)).getChildAt(frame).performClick();
        return next(frames, ApplyEffectActivity.class);
    }
}
