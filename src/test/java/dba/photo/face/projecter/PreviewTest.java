/*
 * Tests the preview screen that opens after a save in the editor. open saves from
 * Journey.editor(0), opens PreviewImageActivity and keeps the saved file, taken from the imageID
 * extra, in the two fields the tests share. chooser reads the next started activity, checks that
 * it is a chooser with the given title, and returns its inner intent once it is shown to point at
 * that file. The tests cover fitting the picture to the screen, share, set-as with its progress
 * dialog, delete with both answers, and the back button.
 */
package dba.photo.face.projecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private PreviewImageActivity preview;
    private File file;

    private void open() {
        ApplyEffectActivity editor = Journey.editor(0);
        editor.findViewById(R.id.save).performClick();
        preview = Journey.next(editor, PreviewImageActivity.class);
        // The path comes from the imageID extra, the same key My Creation passes to MyImage.
        file = new File(preview.getIntent().getStringExtra("imageID"));
    }

    private Intent chooser(String title) {
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), inner.getParcelableExtra(Intent.EXTRA_STREAM));
        return inner;
    }

    @Test
    public void previewShowsSetsSharesAndDeletesTheSavedImage() {
        open();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.displayimage)).getDrawable();
        int w = shown.getBitmap().getWidth(), h = shown.getBitmap().getHeight();
        int sw = preview.getResources().getDisplayMetrics().widthPixels;
        int sh = preview.getResources().getDisplayMetrics().heightPixels;
        // The picture must fit the display with at least one side filling it: on a 480x800 screen,
        // 480x240 passes, while 400x200 fails because neither side fills.
        assertTrue(w <= sw && h <= sh && (w == sw || h == sh));

        preview.findViewById(R.id.share_icon).performClick();
        assertEquals(Intent.ACTION_SEND, chooser("Share image").getAction());

        // With the task run inline, its progress dialog is already showing when read below; idling
        // then delivers the result, after which the chooser has started and the dialog is closed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        preview.findViewById(R.id.set).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent setAs = chooser("Set As");
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(file), setAs.getData());
        assertFalse(progress.isShowing());

        preview.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete...", shadowOf(confirm).getTitle());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posts: the file must be gone, a toast shown,
        // MainActivity started and the preview finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("Photo Deleted succesfully", ShadowToast.getTextOfLatestToast());
        Journey.next(preview, MainActivity.class);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void deleteNoKeepsTheFileAndBackOpensMain() {
        open();
        preview.findViewById(R.id.delete).performClick();
        // No must keep the file and leave the preview open; only the back button then starts
        // MainActivity and finishes the preview.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.back).performClick();
        Journey.next(preview, MainActivity.class);
        assertTrue(preview.isFinishing());
    }
}
