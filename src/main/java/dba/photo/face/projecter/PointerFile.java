package dba.photo.face.projecter;

import android.graphics.PointF;

public class PointerFile extends PointF {
    /**
     * Angle in degrees from the first vector to the last one.
     * Both vectors are normalized in place.
     * @param first
     * @param last
     * @return Angle in degrees.
     */
    public static float angleBetween(PointerFile first, PointerFile last) {
        first.normalize();
        last.normalize();
        // 57.2957... is 180/π, which turns the radian difference into degrees. The result lies
        // between -360 and 360.
        return (float) (57.29577951308232 * (Math.atan2(last.y, last.x) - Math
                .atan2(first.y, first.x)));
    }

    /**
     * Rescale the vector to unit length.
     */
    public void normalize() {
        // A zero vector divides by zero, which leaves x and y as NaN.
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
