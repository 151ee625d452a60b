package dba.photo.face.projecter.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A field of colours: the hue runs from left to right, and from top to bottom each hue goes from
 * white through the pure colour (at half height) to black. A touch picks the colour under the
 * finger and tells the listener.
 */
public class ColorPickerView extends View {

    // Red, yellow, green, cyan, blue, magenta and red again: hues 0, 60, ... 360.
    private static final int[] HUES = new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};

    private Paint huePaint = new Paint();
    private Paint shadePaint = new Paint();
    private Paint markerPaint = new Paint();
    private int selectedColor = Color.BLACK;
    private float markerX = -1, markerY = -1;
    private ColorListener colorListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setAntiAlias(true);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (markerX >= 0) {
            canvas.drawCircle(markerX, markerY, 12f, markerPaint);
        }
    }

    /** The colour drawn at (x, y), worked out the same way the two gradients lay it down. */
    private int colorAt(float x, float y) {
        int hue = Color.HSVToColor(new float[]{360f * x / getWidth() % 360f, 1f, 1f});
        float t = 2f * y / getHeight();
        if (t <= 1f) {
            return mix(Color.WHITE, hue, t);
        }
        return mix(hue, Color.BLACK, t - 1f);
    }

    private static int mix(int from, int to, float t) {
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                markerX = Math.max(0, Math.min(getWidth(), event.getX()));
                markerY = Math.max(0, Math.min(getHeight(), event.getY()));
                selectedColor = colorAt(markerX, markerY);
                invalidate();
                // Until the first OK there is no listener; the colour is kept for it.
                if (colorListener != null) {
                    colorListener.onColorSelected(selectedColor);
                }
                break;
        }
        return true;
    }

    /** Registers the listener and reports the current colour to it at once. */
    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
        colorListener.onColorSelected(selectedColor);
    }

    /** The current colour as six hex digits, RRGGBB. */
    public String getColorHtml() {
        return String.format("%06X", 0xFFFFFF & selectedColor);
    }

    public interface ColorListener {
        void onColorSelected(int color);
    }
}
