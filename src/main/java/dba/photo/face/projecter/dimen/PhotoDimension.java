package dba.photo.face.projecter.dimen;

import dba.photo.face.projecter.UtilsHelper;

import java.util.ArrayList;

/**
 * One Model per frame in assets/frame, index for index with the asset listing, worked out for the
 * screen size in UtilsHelper.
 */
public class PhotoDimension {

    /**
     * The centres of the two photo windows of each frame (x1, y1, x2, y2), as fractions of the
     * frame, which the overlay stretches over the screen.
     */
    private static final float[][] WINDOWS = {
            {0.27f, 0.45f, 0.73f, 0.45f},
            {0.27f, 0.35f, 0.73f, 0.60f},
            {0.27f, 0.60f, 0.73f, 0.35f}};

    public static ArrayList<Model> photo_editor_studio_Models = new ArrayList<Model>();

    public PhotoDimension() {
        int w = UtilsHelper.screen_width;
        int h = UtilsHelper.screen_height;
        photo_editor_studio_Models.clear();
        for (float[] c : WINDOWS) {
            // Each photo is centred in a w x h view, so a margin of the window's centre less half
            // the screen puts the photo's centre on the window's.
            photo_editor_studio_Models.add(new Model(Math.round(c[0] * w - w / 2f),
                    Math.round(c[1] * h - h / 2f), Math.round(c[2] * w - w / 2f),
                    Math.round(c[3] * h - h / 2f)));
        }
    }
}
