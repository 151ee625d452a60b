/*
 * Tests the editor's save button end to end. A successful save hides the photo handles cm1 and
 * cm2, toasts, finishes the editor and opens the preview with the path of a JPEG named img_ plus
 * digits inside the Twin Photo Frame folder, sized like the frm view. A failed write, forced by a
 * plain file where that folder belongs, must toast an error, start nothing, keep the editor open
 * and show the handles again. cm1 and cm2 are static fields of ApplyEffectActivity, read right
 * after the click.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveWritesJpegAndOpensPreviewWithItsPath() throws Exception {
        ApplyEffectActivity editor = Journey.editor(0);
        View frm = editor.findViewById(R.id.frm);
        editor.findViewById(R.id.save).performClick();

        assertEquals(View.GONE, ApplyEffectActivity.cm1.getVisibility());
        assertEquals(View.GONE, ApplyEffectActivity.cm2.getVisibility());
        assertEquals("Image Saved in Twin Photo Frame", ShadowToast.getTextOfLatestToast());
        PreviewImageActivity preview = Journey.next(editor, PreviewImageActivity.class);
        assertTrue(editor.isFinishing());
        File file = new File(preview.getIntent().getStringExtra("imageID"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Twin Photo Frame"),
                file.getParentFile());
        // The name must be img_, one or more digits and .jpg.
        assertTrue(file.getName().matches("img_\\d+\\.jpg"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // FF D8 FF is the JPEG start-of-image marker plus the next marker's lead byte, packed into
        // one int; the & 0xFF turns Java's signed byte -1 into 255.
        assertEquals(0xFFD8FF, (bytes[0] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | bytes[2] & 0xFF);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved image keeps frm's pixel size.
        assertEquals(frm.getWidth(), saved.getWidth());
        assertEquals(frm.getHeight(), saved.getHeight());
    }

    @Test
    public void failedWriteToastsAndStaysInEditor() throws Exception {
        ApplyEffectActivity editor = Journey.editor(0);
        // A plain file where the album folder belongs: the folder cannot be made, the write fails.
        new File(Environment.getExternalStorageDirectory(), "Twin Photo Frame").createNewFile();
        // Clears the activities started while reaching the editor, so a null below means the save
        // itself started nothing.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.save).performClick();

        assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        // the photo handles come back, so the photos can still be moved and picked
        assertEquals(View.VISIBLE, ApplyEffectActivity.cm1.getVisibility());
        assertEquals(View.VISIBLE, ApplyEffectActivity.cm2.getVisibility());
    }
}
