package dba.photo.face.projecter.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's colour effects. Each one puts a colour filter on the view that changes every pixel
 * it draws; original takes the filter off again. Every effect but original is built the same way:
 * first the saturation is set (0 grey, 1 as it was, above 1 more vivid), then each of red, green
 * and blue is multiplied by its scale and its offset (on the 0..255 scale) is added.
 */
public final class Effect {

    private Effect() {
    }

    public static void original(ImageView view) {
        view.clearColorFilter();
    }

    /** Black and white: no colour left, only lightness. */
    public static void grey(ImageView view) {
        look(view, 0f, 1f, 1f, 1f, 0, 0, 0);
    }

    /** Brown-toned black and white, as an old print. */
    public static void sepia(ImageView view) {
        look(view, 0f, 1.07f, 0.85f, 0.63f, 20, 10, 0);
    }

    /** A soft glow: shadows lifted, contrast lowered, colours a little stronger. */
    public static void bloom(ImageView view) {
        look(view, 1.15f, 0.85f, 0.85f, 0.85f, 60, 60, 60);
    }

    /** Cross-processed: red cut, green and blue raised, for cool shadows and teal tones. */
    public static void akkao(ImageView view) {
        look(view, 1.1f, 0.8f, 1.1f, 1.25f, -20, 0, 30);
    }

    /** A faded, yellowed photograph: little colour, lifted blacks. */
    public static void old(ImageView view) {
        look(view, 0.35f, 0.9f, 0.85f, 0.7f, 45, 35, 15);
    }

    /** Cold moonlight: black and white with a blue cast. */
    public static void moon(ImageView view) {
        look(view, 0f, 0.9f, 0.95f, 1.1f, 0, 5, 20);
    }

    /** Night: dark, muted and blue. */
    public static void night(ImageView view) {
        look(view, 0.6f, 0.45f, 0.5f, 0.8f, 0, 5, 30);
    }

    /** A golden tint: red and green raised, blue cut. */
    public static void gold(ImageView view) {
        look(view, 0.8f, 1.2f, 1.05f, 0.55f, 20, 10, 0);
    }

    /** A blue tint: blue raised, red cut. */
    public static void blue(ImageView view) {
        look(view, 1f, 0.7f, 0.85f, 1.3f, 0, 0, 30);
    }

    /** A soft rosy tone. */
    public static void charm(ImageView view) {
        look(view, 0.9f, 1.1f, 0.95f, 1.05f, 25, 5, 20);
    }

    /** Bright and vivid. */
    public static void happy(ImageView view) {
        look(view, 1.6f, 1.1f, 1.1f, 1.1f, 15, 15, 15);
    }

    /** Sweet pink and violet. */
    public static void candy(ImageView view) {
        look(view, 1.3f, 1.15f, 0.85f, 1.15f, 30, 0, 40);
    }

    /** A grey haze: almost no colour and low contrast. */
    public static void smoky(ImageView view) {
        look(view, 0.25f, 0.7f, 0.7f, 0.7f, 45, 45, 50);
    }

    /** A green tint: green raised, red and blue cut. */
    public static void green(ImageView view) {
        look(view, 1f, 0.8f, 1.25f, 0.8f, 0, 20, 0);
    }

    /** Cartoon colours: doubled saturation and hard contrast. */
    public static void toon(ImageView view) {
        look(view, 2f, 1.5f, 1.5f, 1.5f, -64, -64, -64);
    }

    /** Dusk as the moon rises: muted colours with a violet cast. */
    public static void moonrise(ImageView view) {
        look(view, 0.6f, 1.05f, 0.9f, 1.2f, 10, 0, 30);
    }

    /** Midnight: very dark, deep indigo. */
    public static void midnight(ImageView view) {
        look(view, 0.4f, 0.3f, 0.35f, 0.65f, 0, 0, 25);
    }

    private static void look(ImageView view, float saturation,
                             float redScale, float greenScale, float blueScale,
                             float redOffset, float greenOffset, float blueOffset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        matrix.postConcat(new ColorMatrix(new float[]{
                redScale, 0, 0, 0, redOffset,
                0, greenScale, 0, 0, greenOffset,
                0, 0, blueScale, 0, blueOffset,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
