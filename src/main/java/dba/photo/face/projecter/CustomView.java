/*
 * Draws a bitmap at its own pixel size and can add a yellow outline, and it measures itself to
 * that bitmap. setImage can change both the size and the picture, while setdrawval and setborder
 * only switch what onDraw paints.
 */
package dba.photo.face.projecter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The handle of the first photo: it takes the touches that firstTouch turns into moves of the
 * photo, shows a translucent image and, while the photo is being moved, a border.
 */
public class CustomView extends View {
    private Bitmap image;
    private boolean drawval, border;
    private Paint paint = new Paint();

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        // A new bitmap can change the measured size, so layout is requested as well as a repaint.
        requestLayout();
        invalidate();
    }

    public void setdrawval(boolean drawval) {
        this.drawval = drawval;
        invalidate();
    }

    public void setborder(boolean border) {
        this.border = border;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an image the layout's usual size rules apply; with one, the view takes the
        // bitmap's size and ignores the parent's constraints.
        if (image == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(image.getWidth(), image.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until setImage is called nothing is drawn, even if drawval or border is set.
        if (image == null) {
            return;
        }
        if (drawval) {
            canvas.drawBitmap(image, 0, 0, null);
        }
        if (border) {
            // The 4-pixel stroke is centred on the rectangle, so an inset of 2 keeps it inside the
            // image: for 100 x 80 the stroke covers 0 to 100 and 0 to 80.
            canvas.drawRect(2, 2, image.getWidth() - 2, image.getHeight() - 2, paint);
        }
    }
}
