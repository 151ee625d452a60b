package dba.photo.face.projecter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The handle of the second photo. firstTouch casts both handles to CustomView and moves img2 when
 * this one is touched.
 */
public class CustomView1 extends CustomView {

    public CustomView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
