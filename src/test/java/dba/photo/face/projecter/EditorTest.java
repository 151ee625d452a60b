package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dba.photo.face.projecter.dimen.Model;
import dba.photo.face.projecter.dimen.PhotoDimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static void assertPlaced(int frame) {
        Model model = PhotoDimension.photo_editor_studio_Models.get(frame);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ApplyEffectActivity.img1.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) ApplyEffectActivity.img2.getLayoutParams();
        assertEquals(model.getX1(), lp1.leftMargin);
        assertEquals(model.getY1(), lp1.topMargin);
        assertEquals(model.getX2(), lp2.leftMargin);
        assertEquals(model.getY2(), lp2.topMargin);
    }

    private static void drag(View frm, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void newPictureShowsBothPhotosInTheChosenFrame() throws Exception {
        ApplyEffectActivity editor = Journey.editor(1);
        assertEquals(Color.RED, UtilsHelper.path1.getPixel(0, 0));
        assertEquals(Color.BLUE, UtilsHelper.path2.getPixel(0, 0));
        assertEquals(1, UtilsHelper.id);
        assertPlaced(1);
        assertTrue(((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable() != null);
        // one model per frame, and a new PhotoDimension does not grow the list
        new PhotoDimension();
        assertEquals(editor.getAssets().list("frame").length, PhotoDimension.photo_editor_studio_Models.size());
    }

    @Test
    public void homeScreenStartsAndACancelledPickStartsNothing() {
        MainActivity main = Journey.start();
        assertEquals("Start", ((TextView) main.findViewById(R.id.start)).getText().toString());
        assertEquals("My Creation", ((TextView) main.findViewById(R.id.my_creation)).getText().toString());
        main.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(pick, shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void eachHandleMovesItsOwnPhotoAndBackGoesHome() {
        ApplyEffectActivity editor = Journey.editor(0);
        View frm = editor.findViewById(R.id.frm);
        drag(frm, frm.getWidth() - 10, 30, 20, 40);
        assertTrue(ApplyEffectActivity.img2.getTranslationY() > 0);
        assertEquals(0f, ApplyEffectActivity.img1.getTranslationY(), 0f);
        drag(frm, 10, 30, 20, 40);
        assertTrue(ApplyEffectActivity.img1.getTranslationY() > 0);

        editor.onBackPressed();
        Journey.next(editor, MainActivity.class);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void frameButtonSwapsTheFrameAndBackChangesNothing() {
        ApplyEffectActivity editor = Journey.editor(0);
        android.graphics.drawable.Drawable overlay = ((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable();

        editor.findViewById(R.id.fram).performClick();
        assertTrue(UtilsHelper.flag);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ApplyEffectActivity.RESULT_FOR_BIKE, request.requestCode);
        SelectPhotoFrame frames = Journey.next(editor, SelectPhotoFrame.class);
        frames.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frames).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertPlaced(0);

        editor.findViewById(R.id.fram).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        frames = Journey.next(editor, SelectPhotoFrame.class);
        ((LinearLayout) frames.findViewById(R.id.frame_list)).getChildAt(2).performClick();
        assertEquals(2, UtilsHelper.id);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertTrue(frames.isFinishing());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertPlaced(2);
        assertNotEquals(overlay, ((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable());
    }
}
