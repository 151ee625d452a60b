package dba.photo.face.projecter.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import dba.photo.face.projecter.R;

/**
 * An image laid over the whole of frm. The bitmap is drawn through matrix, starting in the middle
 * of the view. In edit mode a border and two handles are drawn on its corners: the delete handle
 * top left and the scale/rotate handle bottom right.
 */
public class Sticker extends View {

    public Bitmap fbitmap;
    private Bitmap mBitmap;
    private Bitmap deleteBitmap, resizeBitmap;
    private Matrix matrix = new Matrix();
    private boolean isInEdit = true;
    // The bitmap is placed once, when both the bitmap and the view's size are known.
    private boolean placed = false;
    private Paint paint = new Paint();
    private Paint borderPaint = new Paint();
    private OperationListener operationListener;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    private float lastX, lastY;
    private float lastLength, lastDegree;
    private PointF mid = new PointF();

    public Sticker(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        placeBitmap();
        invalidate();
    }

    /**
     * Centres the bitmap in the view. A bitmap larger than half the view is scaled down to fit in
     * half of it, so that both handles stay on screen.
     */
    private void placeBitmap() {
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(getWidth() / 2f / mBitmap.getWidth(),
                getHeight() / 2f / mBitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The four corners of the bitmap as drawn: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] pts = new float[]{0, 0, mBitmap.getWidth(), 0,
                mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (isInEdit) {
            float[] c = corners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[0], c[1], borderPaint);
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f,
                    c[1] - deleteBitmap.getHeight() / 2f, paint);
            canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f,
                    c[5] - resizeBitmap.getHeight() / 2f, paint);
        }
    }

    // A handle is hit within its image, which is drawn centred on the corner.
    private boolean isInHandle(MotionEvent event, Bitmap handle, float x, float y) {
        return Math.abs(event.getX() - x) <= handle.getWidth() / 2f
                && Math.abs(event.getY() - y) <= handle.getHeight() / 2f;
    }

    // The touch is mapped back into the bitmap, so this also holds for a rotated sticker.
    private boolean isInBitmap(MotionEvent event) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = new float[]{event.getX(), event.getY()};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (isInEdit && isInHandle(event, deleteBitmap, c[0], c[1])) {
                    mode = NONE;
                    operationListener.onDeleteClick();
                } else if (isInEdit && isInHandle(event, resizeBitmap, c[4], c[5])) {
                    // Scaling and rotation turn about the bitmap's centre, following the corner.
                    mode = ZOOM;
                    mid.set((c[0] + c[4]) / 2f, (c[1] + c[5]) / 2f);
                    lastLength = length(event);
                    lastDegree = degree(event);
                } else if (isInBitmap(event)) {
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                    mode = DRAG;
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    // Not on this sticker: the touch goes on to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float length = length(event);
                    float degree = degree(event);
                    if (lastLength > 0) {
                        matrix.postScale(length / lastLength, length / lastLength, mid.x, mid.y);
                    }
                    matrix.postRotate(degree - lastDegree, mid.x, mid.y);
                    lastLength = length;
                    lastDegree = degree;
                    invalidate();
                } else if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    private float length(MotionEvent event) {
        float dx = event.getX() - mid.x;
        float dy = event.getY() - mid.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float degree(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - mid.y, event.getX() - mid.x));
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Sticker stickerView);

        void onTop(Sticker stickerView);
    }
}
