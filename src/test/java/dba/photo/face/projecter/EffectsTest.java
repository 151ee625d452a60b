/*
 * Drives the photo editor reached through Journey.editor(0) and checks its colour effects and
 * brightness slider through the views a user touches. The first test taps the strip's thumbnails
 * and compares the ColorMatrix on each thumbnail with the one put on both photos. The second calls
 * MyFilter directly for all 18 indexes, runs the thumbnail's sample colour through each matrix
 * with filtered, and compares the results with distance and lightness. The third moves the SeekBar
 * and expects new bitmap objects, not imgebit1 or imgebit2 themselves, with imgebit1's width and
 * imgebit2's height. Each test builds a fresh editor, so no state passes between them.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The effect strip and the brightness slider, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Test
    public void aTappedThumbnailPutsItsEffectOnBothPhotosAndOriginalTakesItOff() {
        ApplyEffectActivity editor = Journey.editor(0);
        View strip = editor.findViewById(R.id.horizonatlEffext);
        ImageView img1 = editor.findViewById(R.id.img1);
        ImageView img2 = editor.findViewById(R.id.img2);

        // The Effext button toggles the strip: this first click shows it, and the second click at
        // the end hides it again.
        editor.findViewById(R.id.Effext).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        LinearLayout row = editor.findViewById(R.id.effectLinear);
        // The row holds 18 entries, one per index of effectList, with Original at 0.
        assertEquals(18, row.getChildCount());

        // Index 0 is left out of the loop and tapped last, after effect 17 is already on both
        // photos.
        for (int i = 1; i < 18; i++) {
            ImageView thumb = thumbnail(row, i);
            // Every thumbnail draws the same effect_thumb resource, so only its filter differs,
            // and the matrix read from it can stand for its effect.
            assertEquals(R.drawable.effect_thumb, shadowOf(thumb.getDrawable()).getCreatedFromResId());
            thumb.performClick();
            // The delta is 0, so the photos must carry exactly the matrix the thumbnail shows; the
            // effect's name is the failure message.
            assertArrayEquals(editor.effectList.get(i).name, matrix(thumb), matrix(img1), 0f);
            assertArrayEquals(editor.effectList.get(i).name, matrix(thumb), matrix(img2), 0f);
        }
        // Tapping Original over an applied effect must leave both photos with a null filter, which
        // shows that it clears a filter already set.
        thumbnail(row, 0).performClick();
        assertNull(img1.getColorFilter());
        assertNull(img2.getColorFilter());

        editor.findViewById(R.id.Effext).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    /**
     * Index i of the strip is the look its name says, seen on the thumbnail's own colour: original
     * leaves it, every other index changes it visibly and differently from every other index.
     */
    @Test
    public void eachOfTheEighteenIndexesGivesItsOwnEffect() {
        ApplyEffectActivity editor = Journey.editor(0);
        // The pixel at (48, 48) of the decoded thumbnail is the sample colour every effect is
        // judged on.
        int thumbColour = BitmapFactory.decodeResource(editor.getResources(), R.drawable.effect_thumb)
                .getPixel(48, 48);
        int[] seen = new int[18];
        for (int i = 0; i < 18; i++) {
            ImageView view = new ImageView(editor);
            editor.MyFilter(i, view);
            // A null filter means the index leaves the view untouched, so the sample keeps its
            // colour; otherwise the matrix is applied by hand.
            seen[i] = view.getColorFilter() == null ? thumbColour : filtered(matrix(view), thumbColour);
            for (int j = 0; j < i; j++) {
                // Each pair must differ by at least 12 in some channel; with 18 indexes that is 18
                // * 17 / 2 = 153 pair checks.
                assertTrue(i + " and " + j + " look alike", distance(seen[i], seen[j]) >= 12);
            }
        }
        assertEquals(editor.getString(R.string.original), editor.effectList.get(0).name);
        assertEquals(thumbColour, seen[0]);

        int grey = seen[indexOf(editor, R.string.grey)];
        // Grey must come out with equal red, green and blue.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        int sepia = seen[indexOf(editor, R.string.sepia)];
        // Sepia must be strictly ordered red > green > blue.
        assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
        int blue = seen[indexOf(editor, R.string.blue)];
        // Blue and green are judged by how far their channel rises above red compared with the
        // sample, so a sample already strong in blue must still gain.
        assertTrue(Color.blue(blue) - Color.red(blue) > Color.blue(thumbColour) - Color.red(thumbColour));
        int green = seen[indexOf(editor, R.string.green)];
        assertTrue(Color.green(green) - Color.red(green) > Color.green(thumbColour) - Color.red(thumbColour));
        // Night and midnight must come out darker and bloom lighter, by the channel sum.
        assertTrue(lightness(seen[indexOf(editor, R.string.night)]) < lightness(thumbColour));
        assertTrue(lightness(seen[indexOf(editor, R.string.midnight)]) < lightness(thumbColour));
        assertTrue(lightness(seen[indexOf(editor, R.string.bloom)]) > lightness(thumbColour));
    }

    @Test
    public void movingTheSliderReplacesBothPhotosBitmaps() {
        ApplyEffectActivity editor = Journey.editor(0);
        View panel = editor.findViewById(R.id.seekbarlay);
        ImageView img1 = editor.findViewById(R.id.img1);
        ImageView img2 = editor.findViewById(R.id.img2);

        // btight toggles the seekbarlay panel: shown by this click, hidden by the second click at
        // the end.
        editor.findViewById(R.id.btight).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        SeekBar slider = editor.findViewById(R.id.bright_slider);
        // Setting 80 must leave each ImageView showing a different bitmap object from its source;
        // assertNotSame checks identity, so a source bitmap changed in place would fail.
        slider.setProgress(80);
        Bitmap lighter1 = bitmap(img1);
        Bitmap lighter2 = bitmap(img2);
        assertNotSame(editor.imgebit1, lighter1);
        assertNotSame(editor.imgebit2, lighter2);
        assertEquals(editor.imgebit1.getWidth(), lighter1.getWidth());
        assertEquals(editor.imgebit2.getHeight(), lighter2.getHeight());

        // Moving down to 20 must again yield bitmaps distinct from both the 80 results and the
        // sources, so a lower value neither keeps the last result nor falls back to the source.
        slider.setProgress(20);
        assertNotSame(lighter1, bitmap(img1));
        assertNotSame(lighter2, bitmap(img2));
        assertNotSame(editor.imgebit1, bitmap(img1));
        assertNotSame(editor.imgebit2, bitmap(img2));

        editor.findViewById(R.id.btight).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Each entry of the strip holds the box behind, then the thumbnail that is tapped. */
    private static ImageView thumbnail(LinearLayout row, int i) {
        // The casts throw unless each entry is a ViewGroup with an ImageView at index 1, so a
        // layout change fails here.
        return (ImageView) ((ViewGroup) row.getChildAt(i)).getChildAt(1);
    }

    private static float[] matrix(ImageView view) {
        // The cast throws a ClassCastException for a filter of another kind, and a null filter
        // fails here too; the second test checks for null before calling this.
        ColorMatrix out = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(out);
        return out.getArray();
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int indexOf(ApplyEffectActivity editor, int nameId) {
        String name = editor.getString(nameId);
        for (int i = 0; i < editor.effectList.size(); i++) {
            if (editor.effectList.get(i).name.equals(name)) {
                return i;
            }
        }
        // A missing name fails the test outright instead of returning -1 and indexing seen out of
        // range.
        throw new AssertionError("no effect named " + name);
    }

    /** What a pixel of that colour becomes through the 4x5 matrix, as Android computes it. */
    private static int filtered(float[] m, int colour) {
        float[] in = {Color.red(colour), Color.green(colour), Color.blue(colour), Color.alpha(colour)};
        int[] out = new int[4];
        for (int row = 0; row < 4; row++) {
            // The matrix is row-major with 5 floats per row, four multipliers for R, G, B and A
            // and then an offset, so new red = m[0]*R + m[1]*G + m[2]*B + m[3]*A + m[4]; the
            // identity matrix on red 200 gives 200.
            float v = m[row * 5 + 4];
            for (int col = 0; col < 4; col++) {
                v += m[row * 5 + col] * in[col];
            }
            // Each channel is rounded and clamped to 0..255: a sum of 300 gives 255, and -20 gives
            // 0.
            out[row] = Math.max(0, Math.min(255, Math.round(v)));
        }
        // out holds R, G, B, A in that order, while Color.argb takes alpha first.
        return Color.argb(out[3], out[0], out[1], out[2]);
    }

    private static int distance(int a, int b) {
        // The largest single-channel difference, ignoring alpha: red 10 against 30 with equal
        // green and blue gives 20.
        return Math.max(Math.abs(Color.red(a) - Color.red(b)),
                Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
    }

    private static int lightness(int colour) {
        // The sum runs from 0 to 765 and ignores alpha; it is only used to compare darker and
        // lighter.
        return Color.red(colour) + Color.green(colour) + Color.blue(colour);
    }
}
