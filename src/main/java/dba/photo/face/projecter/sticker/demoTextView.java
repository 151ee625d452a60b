package dba.photo.face.projecter.sticker;

import android.content.Context;

/**
 * A text sticker: a Sticker showing text rendered into a bitmap. It draws, moves, scales, rotates
 * and deletes like any Sticker, and reports through OperationListeners instead.
 */
public class demoTextView extends Sticker {

    private OperationListeners operationListeners;

    public demoTextView(Context context) {
        super(context);
        // Sticker's own calls are forwarded, with this text sticker as the one touched.
        super.setOperationListener(new OperationListener() {
            public void onDeleteClick() {
                operationListeners.onDeleteClick();
            }

            public void onEdit(Sticker stickerView) {
                operationListeners.onEdits(demoTextView.this);
            }

            public void onTop(Sticker stickerView) {
                operationListeners.onTops(demoTextView.this);
            }
        });
    }

    public void setOperationListeners(OperationListeners operationListeners) {
        this.operationListeners = operationListeners;
    }

    public interface OperationListeners {
        void onDeleteClick();

        void onEdits(demoTextView stickerView);

        void onTops(demoTextView stickerView);
    }
}
