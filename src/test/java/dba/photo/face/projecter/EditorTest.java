/*
 * Drives the app through its screens with Robolectric and checks the editor's shared state.
 * Journey starts the activities. The tests then read the static views and UtilsHelper fields,
 * compare photo margins with PhotoDimension's models and send synthetic touches to the frame and
 * the handle views. They also follow the frame selector's round trip through ShadowActivity
 * results. Each test begins by building a fresh editor or home screen through Journey.
 */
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

    /**
     * Both photos' layout margins must equal the Model at the given frame index, which is what
     * placing that frame sets.
     */
    private static void assertPlaced(int frame) {
        Model model = PhotoDimension.photo_editor_studio_Models.get(frame);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) ApplyEffectActivity.img1.getLayoutParams();
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) ApplyEffectActivity.img2.getLayoutParams();
        assertEquals(model.getX1(), lp1.leftMargin);
        assertEquals(model.getY1(), lp1.topMargin);
        assertEquals(model.getX2(), lp2.leftMargin);
        assertEquals(model.getY2(), lp2.topMargin);
    }

    /**
     * A one-finger gesture in frm's coordinates: down at (x, y), one move by (dx, dy), then up at
     * the same end point, 20 ms apart.
     */
    private static void drag(View frm, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        frm.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void newPictureShowsBothPhotosInTheChosenFrame() throws Exception {
        ApplyEffectActivity editor = Journey.editor(1);
        // The journey's two picks must land in order, with the red image as photo1 and the blue
        // one as photo2.
        assertEquals(Color.RED, UtilsHelper.photo1.getPixel(0, 0));
        assertEquals(Color.BLUE, UtilsHelper.photo2.getPixel(0, 0));
        assertEquals(1, UtilsHelper.id);
        assertPlaced(1);
        assertTrue(((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable() != null);
        // one model per frame, and a new PhotoDimension does not grow the list
        new PhotoDimension();
        // The count is compared with the asset listing, so adding a frame asset without its own
        // window entry makes this check fail.
        assertEquals(editor.getAssets().list("frame").length, PhotoDimension.photo_editor_studio_Models.size());
    }

    @Test
    public void homeScreenStartsAndACancelledPickStartsNothing() {
        MainActivity main = Journey.start();
        assertEquals("Start", ((TextView) main.findViewById(R.id.start)).getText().toString());
        assertEquals("My Creation", ((TextView) main.findViewById(R.id.my_creation)).getText().toString());
        // The click starts the first gallery pick, and answering it with a cancel must not start
        // the second pick.
        main.findViewById(R.id.start).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // The first call returns the pick request itself, so only the null that follows shows that
        // nothing else was started.
        assertEquals(pick, shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void eachHandleMovesItsOwnPhotoAndBackGoesHome() {
        ApplyEffectActivity editor = Journey.editor(0);
        View frm = editor.findViewById(R.id.frm);
        // A touch 10 pixels from the right edge at y 30 goes to the second handle; moving it 40
        // down must move img2 and cm2 together and leave img1 still.
        drag(frm, frm.getWidth() - 10, 30, 20, 40);
        assertTrue(ApplyEffectActivity.img2.getTranslationY() > 0);
        assertEquals(ApplyEffectActivity.cm2.getTranslationY(), ApplyEffectActivity.img2.getTranslationY(), 0.01f);
        assertEquals(0f, ApplyEffectActivity.img1.getTranslationY(), 0f);
        drag(frm, 10, 30, 20, 40);
        assertTrue(ApplyEffectActivity.img1.getTranslationY() > 0);

        // Back from the editor must start MainActivity and finish the editor.
        editor.onBackPressed();
        Journey.next(editor, MainActivity.class);
        assertTrue(editor.isFinishing());
    }

    /** A touch on view in its own coordinates, one pointer (id i) for each (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Puts n pointers into one event, with ids 0 to n-1 taken in the order of the (x, y)
        // pairs.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        // Dispatching to the view itself means the coordinates are in the view's own space, not
        // the window's.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void pinch(View view, float x1, float x2, float toX1, float toX2) {
        // Pointer index 1, shifted into the action's index bits, marks the second finger as the
        // one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Both fingers stay at y 20, so only the horizontal spread changes between down and move.
        touch(view, MotionEvent.ACTION_DOWN, x1, 20);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x1, 20, x2, 20);
        touch(view, MotionEvent.ACTION_MOVE, toX1, 20, toX2, 20);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, toX1, 20, toX2, 20);
        touch(view, MotionEvent.ACTION_UP, toX1, 20);
    }

    @Test
    public void aSecondPinchElsewhereMovesNeitherTheScaledHandleNorItsPhoto() {
        Journey.editor(0);
        CustomView cm1 = ApplyEffectActivity.cm1;
        // The fingers start 20 apart (20 and 40) and end 40 apart (10 and 50), so the expected
        // scale is 2.
        pinch(cm1, 20, 40, 10, 50);
        assertEquals(2f, ApplyEffectActivity.img1.getScaleX(), 0.01f);
        // Records where cm1's origin lands on screen after the first pinch, to compare after the
        // next one.
        float[] origin = new float[2];
        cm1.getMatrix().mapPoints(origin);

        // the pivot moves to the new fingers, and nothing else changes
        pinch(cm1, 0, 10, 0, 10);
        // Start and end are both 10 apart, so the scale factor is 1 and the origin must stay put
        // even though the pivot is new.
        float[] after = new float[2];
        cm1.getMatrix().mapPoints(after);
        assertEquals(origin[0], after[0], 0.01f);
        assertEquals(origin[1], after[1], 0.01f);
        // After both pinches the handle and its photo must still share one translation.
        assertEquals(cm1.getTranslationX(), ApplyEffectActivity.img1.getTranslationX(), 0.01f);
        assertEquals(cm1.getTranslationY(), ApplyEffectActivity.img1.getTranslationY(), 0.01f);
    }

    @Test
    public void frameButtonSwapsTheFrameAndBackChangesNothing() {
        ApplyEffectActivity editor = Journey.editor(0);
        android.graphics.drawable.Drawable overlay = ((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable();

        // The frame button sets flag and asks SelectPhotoFrame for a result with RESULT_FOR_BIKE.
        editor.findViewById(R.id.fram).performClick();
        assertTrue(UtilsHelper.flag);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ApplyEffectActivity.RESULT_FOR_BIKE, request.requestCode);
        SelectPhotoFrame frames = Journey.next(editor, SelectPhotoFrame.class);
        // Backing out of the selector must return RESULT_CANCELED, and the editor must then keep
        // frame 0's placement.
        frames.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frames).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertPlaced(0);

        editor.findViewById(R.id.fram).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        frames = Journey.next(editor, SelectPhotoFrame.class);
        ((LinearLayout) frames.findViewById(R.id.frame_list)).getChildAt(2).performClick();
        // With flag set, tapping the third thumbnail sets id 2 and returns RESULT_OK instead of
        // opening a new editor.
        assertEquals(2, UtilsHelper.id);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertTrue(frames.isFinishing());
        // Delivering that result must place both photos for frame 2 and swap the overlay drawable.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertPlaced(2);
        assertNotEquals(overlay, ((android.widget.ImageView) editor.findViewById(R.id.iv_Overlay)).getDrawable());
    }
}
