/*
 * Tests the My Creation gallery and the MyImage screen it opens, each walk starting from
 * MainActivity through Journey. save writes small JPEGs, with chosen modification times, into the
 * folder named by app_name under external storage; grid opens the gallery, and tap opens one
 * picture. The tests check the grid's order, the size of the shown picture, the set, share and
 * delete actions, and the way back. reset sets UtilsHelper's shared static lists before each test.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void reset() {
        // As after a visit that found no app to promote: MyImage fetches nothing.
        UtilsHelper.packArr = new ArrayList<String>();
        UtilsHelper.namearr = new ArrayList<String>();
    }

    /** A 40x30 JPEG in the app's folder, as a save leaves it, last modified at time. */
    static File save(String name, long time) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs simply returns false when an earlier save call has already made the folder.
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // The time is set after the stream is closed, so no later write moves it; the ordering
        // test depends on these values.
        file.setLastModified(time);
        return file;
    }

    /** From the start: My Creation; returns its grid of pictures. */
    static GridView grid() {
        MainActivity main = Journey.start();
        main.findViewById(R.id.my_creation).performClick();
        return Journey.next(main, MyCreation.class).findViewById(R.id.grid);
    }

    /** Taps picture position of the grid and returns the MyImage it opens. */
    static MyImage tap(GridView grid, int position) {
        // performItemClick takes the child view, its position and an id; the position is passed as
        // the id as well.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The grid's context is the MyCreation activity that holds it, so the intent the tap
        // started is read from that activity.
        return Journey.next((MyCreation) grid.getContext(), MyImage.class);
    }

    @Test
    public void myCreationListsSavedPicturesNewestFirst() throws Exception {
        // With no saved picture yet, the grid is empty.
        assertEquals(0, grid().getChildCount());
        File old = save("img_1.jpg", 1000000);
        // img_2 gets the later time, so position 0 must open latest and position 1 old, each
        // identified by the path in its imageID extra.
        File latest = save("img_2.jpg", 2000000);
        GridView grid = grid();
        assertEquals(2, grid.getChildCount());
        assertEquals(latest.getPath(), tap(grid, 0).getIntent().getStringExtra("imageID"));
        assertEquals(old.getPath(), tap(grid, 1).getIntent().getStringExtra("imageID"));
    }

    @Test
    public void savedImageSetsSharesDeletesAndGoesBack() throws Exception {
        File file = save("img_1.jpg", 1000000);
        // A second file with time 0 sorts last and is not deleted, so one picture remains
        // afterwards for testing the back button.
        save("img_2.jpg", 0);
        MyImage image = tap(grid(), 0);
        Bitmap shown = ((BitmapDrawable) image.myimage.getDrawable()).getBitmap();
        // The shown bitmap is scaled to image.w wide and keeps the 40x30 ratio: for w = 400 the
        // height must be 400 * 30 / 40 = 300.
        assertEquals(image.w, shown.getWidth());
        assertEquals(image.w * 30 / 40, shown.getHeight());

        // The AsyncTask behind set runs on the calling thread; idling the main looper then
        // delivers what it posts before the chooser is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        image.set.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent set = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, set.getAction());
        assertEquals(Uri.fromFile(file), set.getData());

        image.share.performClick();
        Intent share = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only the opening of the share text is fixed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Get Twin Photo Frame "));

        image.delete_gallery.performClick();
        // The negative answer must keep the file; the positive answer below deletes it and returns
        // to My Creation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        image.delete_gallery.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        MyCreation creation = Journey.next(image, MyCreation.class);

        GridView grid = creation.findViewById(R.id.grid);
        // Only the time-0 file is left in the rebuilt grid.
        assertEquals(1, grid.getChildCount());
        MyImage other = tap(grid, 0);
        // back must finish MyImage and start My Creation.
        other.back.performClick();
        assertTrue(other.isFinishing());
        Journey.next(other, MyCreation.class);
    }
}
