/*
 * Robolectric tests that drive ApplyEffectActivity's sticker and text panels with synthetic clicks
 * and touches, then check the views in the frm frame and the static state the activity shares
 * (mCurrent, mViews, firstTouch.cv, cm1). Each test gets its editor from Journey.editor(0). Clicks
 * idle the main looper before asserting, and touches go through dispatchTouchEvent, so the hit
 * test decides which view gets them.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dba.photo.face.projecter.sticker.Sticker;
import dba.photo.face.projecter.sticker.demoTextView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * The down and event times and the meta state are all 0. The result is dispatchTouchEvent's,
     * which is true only when some view consumed the event.
     */
    private static boolean touch(View v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A tap; true when the view under (x, y) took it. */
    private static boolean tap(View v, float x, float y) {
        boolean taken = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    /**
     * A single move carries the whole displacement, so the view sees the full step in one event.
     */
    private static void drag(View v, float x, float y, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void click(ApplyEffectActivity a, int id) {
        a.findViewById(id).performClick();
        // Running the queued main-looper tasks lets work posted by the click finish before the
        // next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View top(ApplyEffectActivity a) {
        FrameLayout frm = a.findViewById(R.id.frm);
        // The last child is drawn on top, and it is the most recently added sticker.
        return frm.getChildAt(frm.getChildCount() - 1);
    }

    /** Taps the first emoji of the strip; the emoji (w x w) is shown w/2 wide in the middle. */
    private static Sticker addEmoji(ApplyEffectActivity a) {
        LinearLayout strip = a.findViewById(R.id.stickerlinear);
        ((FrameLayout) strip.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Sticker) top(a);
    }

    @Test
    public void emojiStickerIsAddedMovedScaledAndRotated() {
        ApplyEffectActivity a = Journey.editor(0);
        click(a, R.id.sticker);
        assertEquals(View.VISIBLE, a.findViewById(R.id.stickerhorizontal).getVisibility());
        assertTrue(((LinearLayout) a.findViewById(R.id.stickerlinear)).getChildCount() >= 3);
        Sticker s = addEmoji(a);
        assertSame(s, ApplyEffectActivity.mCurrent);
        assertTrue(ApplyEffectActivity.mViews.contains(s));
        // Here r is half the emoji's shown size. After the drag the emoji covers y to y+2r, so a
        // tap at y-r/2 misses and a tap at y+1.5r hits.
        float x = s.getWidth() / 2f, y = s.getHeight() / 2f, r = s.getWidth() / 4f;

        drag(s, x, y, x, y + r);
        assertFalse(tap(s, x, y - r / 2));
        assertTrue(tap(s, x, y + 1.5f * r));
        // corner from (r, r) to (0, 2r) off the centre: x1.41, turned 45 degrees into a diamond
        drag(s, x + r, y + 2 * r, x, y + 3 * r);
        // The diamond's centre is (x, y+r) and its half-diagonal is 1.41·1.41r = 2r, so an offset
        // of (1.6r, 0) lies inside it.
        assertTrue(tap(s, x + 1.6f * r, y + r));
        // The offset (1.2r, 1.2r) sums to 2.4r, which is beyond 2r, so this point misses the
        // diamond even though an unturned square of half-side 1.41r would hold it.
        assertFalse(tap(s, x + 1.2f * r, y + 2.2f * r));
    }

    @Test
    public void touchesSelectDeleteOrPassThrough() {
        ApplyEffectActivity a = Journey.editor(0);
        Sticker first = addEmoji(a), second = addEmoji(a);
        FrameLayout frm = a.findViewById(R.id.frm);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f, r = first.getWidth() / 4f;
        // The drag moves the top sticker, second, down by 1.5r, so it no longer covers y-r/2 and
        // first is hit there.
        drag(frm, x, y, x, y + 1.5f * r);

        assertTrue(tap(frm, x, y - r / 2));
        assertSame(first, ApplyEffectActivity.mCurrent);
        // Selecting first moves it to the last index of mViews, past second.
        assertSame(first, ApplyEffectActivity.mViews.get(1));

        // This point is the top-left corner of first, and a tap there removes it from both frm and
        // mViews.
        tap(frm, x - r, y - r);
        assertEquals(-1, frm.indexOfChild(first));
        assertFalse(ApplyEffectActivity.mViews.contains(first));

        // Clearing cv first proves that the tap on an empty spot below sets it.
        firstTouch.cv = null;
        tap(frm, 10, 10);
        assertSame(ApplyEffectActivity.cm1, firstTouch.cv);
    }

    @Test
    public void textStickerWithFontAndColour() {
        ApplyEffectActivity a = Journey.editor(0);
        click(a, R.id.text);
        EditText ed = a.findViewById(R.id.ed);
        ed.setText("Hi");
        Spinner fonts = a.findViewById(R.id.spinner1);
        assertTrue(fonts.getCount() >= 2);
        Typeface before = ed.getTypeface();
        fonts.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ed.getTypeface());

        click(a, R.id.circle);
        assertEquals(View.VISIBLE, a.findViewById(R.id.colorPicker).getVisibility());
        View picker = a.findViewById(R.id.colorPickerView);
        // The assertions below expect this left-edge, mid-height point to give red.
        tap(picker, 0, picker.getHeight() / 2f);
        // color_ok reads the colour right after setColorListener, so it must be reported at once
        click(a, R.id.color_ok);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) a.findViewById(R.id.circle)).getColorFilter());
        assertEquals(Color.RED, ed.getCurrentTextColor());
        assertEquals("#FF0000", ((TextView) a.findViewById(R.id.textView)).getText().toString());

        click(a, R.id.ok);
        demoTextView t = (demoTextView) top(a);
        assertEquals(ed.getWidth(), t.fbitmap.getWidth());
        // half and tall are half the shown width and height; tall is scaled by the bitmap's
        // aspect, so the tap lands on the top-left corner, which removes the sticker.
        float half = t.getWidth() / 4f, tall = half * t.fbitmap.getHeight() / t.fbitmap.getWidth();
        tap(t, t.getWidth() / 2f - half, t.getHeight() / 2f - tall);
        assertNull(t.getParent());
    }

    @Test
    public void emptyTextAddsNothingAndPanelsClose() {
        ApplyEffectActivity a = Journey.editor(0);
        View textpicker = a.findViewById(R.id.textpicker);
        View top = top(a);
        click(a, R.id.text);
        click(a, R.id.ok);
        assertEquals("Enter Text to add", ShadowToast.getTextOfLatestToast());
        // An unchanged top child shows that no sticker was added.
        assertSame(top, top(a));
        assertEquals(View.GONE, textpicker.getVisibility());

        click(a, R.id.text);
        click(a, R.id.cancle);
        assertEquals(View.GONE, textpicker.getVisibility());
        click(a, R.id.text);
        click(a, R.id.circle_lay);
        click(a, R.id.color_cancle);
        assertEquals(View.GONE, a.findViewById(R.id.colorPicker).getVisibility());
        // Cancelling the colour picker closes only it, and the text panel stays open.
        assertEquals(View.VISIBLE, textpicker.getVisibility());
    }
}
