/*
 * onTouch selects the touched CustomView by moving the border onto it through the static cv field,
 * then passes the event to the MyimgView multi-touch detector and the GestureDetector. While one
 * finger is down it drags the view by tracking that pointer. Two-finger gestures reach
 * TransformListener, which builds a TransformState and hands it to applyTransform, which moves the
 * pivot and then translates, scales and rotates both the view and its photo. cv is static, so all
 * instances share one selection. The ApplyEffectActivity fields cm1, cm2, img1 and img2 must be
 * set before any touch arrives.
 */
package dba.photo.face.projecter;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags and two fingers scale and rotate a CustomView, and each change is repeated on
 * its photo: ApplyEffectActivity.img2 for cm2, img1 otherwise. Attach it only to CustomView
 * instances, since onTouch casts the view.
 */
public class firstTouch implements GestureDetector.OnGestureListener ,
View.OnTouchListener {

/**
 * These are the touch coordinates in the view's own frame, taken at ACTION_DOWN. The frame moves
 * with the view as it is dragged, so currX - X gives the step since the last move.
 */
private float X,Y;

/**
 * Read on every gesture; clearing one of these turns its part into a no-op, such as a scale factor
 * of 1 or an angle of 0.
 */
public boolean isRotateEnabled = true;
public boolean isTranslateEnabled = true;
public boolean isScaleEnabled = true;

public float minimumScale = 0.1f;
public float maximumScale = 10.f;

/**
 * Recognises two-finger gestures and reports them to TransformListener.
 */
private MyimgView touchHandler = new MyimgView(new TransformListener());
private GestureDetector gestureDetector = new GestureDetector(this);

public firstTouch() {
	gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
}

/**
 * Folds one full turn only: 190 becomes -170 and -200 becomes 160. An input beyond ±540 stays
 * outside ±180.
 */
private static float normalizeAngle(float angle) {
	if (angle > 180f) {
		angle -= 360f;
	}
	else if (angle < -180f) {
		angle += 360f;
	}
	return angle;
}

/**
 * The photo that the handle view moves.
 */
private static View photo(View view) {
	// Any view other than cm2, including cm1, maps to img1.
	return view == ApplyEffectActivity.cm2 ? ApplyEffectActivity.img2 : ApplyEffectActivity.img1;
}

private static void translateView(View view, float transX, float transY) {
	float[] point = new float[] {transX, transY};
	// mapVectors applies the view's scale and rotation but not its translation, which turns a
	// delta in local coordinates into a delta in parent coordinates. The photo uses its own
	// matrix.
	view.getMatrix().mapVectors(point);
	view.setTranslationX(view.getTranslationX() + point[0]);
	view.setTranslationY(view.getTranslationY() + point[1]);
	
	
	float[] photoPoint = new float[] {transX, transY};
	photo(view).getMatrix().mapVectors(photoPoint);
	photo(view).setTranslationX(photo(view).getTranslationX() + photoPoint[0]);
	photo(view).setTranslationY(photo(view).getTranslationY() + photoPoint[1]);
	
	
}

/**
 * Changing the pivot of a scaled or rotated view moves it on screen, so the method measures where
 * the local origin lands before and after the change and cancels the difference with translation.
 * For example, at scale 2, moving pivotX from 0 to 100 moves the origin from 0 to -100, so
 * translationX grows by 100.
 */
private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
if ((view.getPivotX() != pivotX)
    || (view.getPivotY() != pivotY))
{
    //save position
    float[] position = new float[] {0f, 0f};
    view.getMatrix().mapPoints(position);

    //change pivot
    view.setPivotX(pivotX);
    view.setPivotY(pivotY);
    
    // the second view follows the same pivot
    float[] photoPosition = new float[] {0f, 0f};
    // The photo is measured separately because its translation can differ from the handle's.
    photo(view).getMatrix().mapPoints(photoPosition);
    photo(view).setPivotX(pivotX);
    photo(view).setPivotY(pivotY);
    
    //restore position
    float[] position2 = new float[] {0f, 0f};
    view.getMatrix().mapPoints(position2);

    float[] photoPosition2 = new float[] {0f, 0f};
    photo(view).getMatrix().mapPoints(photoPosition2);
    
    float dx = position2[0] - position[0];
    float dy = position2[1] - position[1];
    view.setTranslationX(view.getTranslationX() - dx);
    view.setTranslationY(view.getTranslationY() - dy);
    
    photo(view).setTranslationX(photo(view).getTranslationX() - (photoPosition2[0] - photoPosition[0]));
    photo(view).setTranslationY(photo(view).getTranslationY() - (photoPosition2[1] - photoPosition[1]));
}
}

/**
 * Holds one onScale step's deltas and limits, to be applied together by applyTransform.
 */
private static class TransformState {
	public float scaleDelta;
	
	public float transX;
	public float transY;
	
	public float pivotX;
	public float pivotY;
	
	public float rotation;
	
	public float minScale;
	public float maxScale;
}

private class TransformListener extends MyimgView.ScaleListenerAdapter {	
	
	/**
	 * Holds the finger-to-finger vector at the start of the gesture; the rotation is the angle
	 * between it and the current vector.
	 */
	private PointerFile startPointer = new PointerFile();
	
	private float startX, startY;
	
	@Override
	public boolean onScaleBegin(View view, MyimgView detector) {
		firstTouch.cv = (CustomView) view;
		startX = detector.getFocusX();
		startY = detector.getFocusY();
		
		startPointer.set(detector.getFingerDiff());
		return true;
	}

	@Override
	public boolean onScale(View view, MyimgView detector) {
		
		firstTouch.cv = (CustomView) view;
		
		TransformState transform = new TransformState();
		
		// Each disabled feature contributes an identity value.
		transform.scaleDelta = isScaleEnabled ? detector.getScaleFactor() : 1f;
		transform.rotation = isRotateEnabled ? PointerFile.angleBetween(startPointer, detector.getFingerDiff()) : 0f;
		
		transform.transX = isTranslateEnabled ? detector.getFocusX() - startX : 0f;
		transform.transY = isTranslateEnabled ? detector.getFocusY() - startY : 0f;
		
		// The pivot is the focus point at the start of the gesture, so scaling and rotation happen
		// around the point where the fingers first met the view.
		transform.pivotX = startX;
		transform.pivotY = startY;
		
		transform.minScale = minimumScale;
		transform.maxScale = maximumScale;
		
		applyTransform(view, transform);
		
		return false;
	}
	
}

static CustomView cv;
private static void applyTransform(View view, TransformState transform) {
	cv =  (CustomView) view;
	
	// The pivot is set first, so the scale and rotation below turn around the gesture focus
	// without making the view jump.
	setPivotKeepPosition(view, transform.pivotX, transform.pivotY);
	translateView(view, transform.transX, transform.transY);

	float newScale = view.getScaleX() * transform.scaleDelta;
	// Clamped to [minimumScale, maximumScale]. At scale 8, a delta of 1.5 gives 12, which the
	// defaults cut to 10. Both axes take the X scale, so scaling stays uniform.
	newScale = Math.max(transform.minScale, Math.min(transform.maxScale, newScale));
	view.setScaleX(newScale);
	view.setScaleY(newScale);
	
	
	photo(view).setScaleX(newScale);
	photo(view).setScaleY(newScale);
	
	
	// For example, 170 plus a rotation of 20 gives 190, which is normalised to -170.
	float newRotation = normalizeAngle(view.getRotation() + transform.rotation);
	view.setRotation(newRotation);
	
	photo(view).setRotation(newRotation);
	
	
}

	/**
	 * The plain gesture callbacks do nothing and return false. The double-tap listener added in
	 * the constructor only logs.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

 /**
  * Id of the pointer that drives the drag, or INVALID_POINTER_ID when no finger is down.
  */
 private int point_id = MotionEvent.INVALID_POINTER_ID;
	  
 
 @Override
public boolean onTouch(View view, MotionEvent motionEvent) {
	 
	 // The previous selection loses its border before the touched view gains one.
	 if (cv != null) {
		cv.setborder(false);
	 }
	 
	 if (view != null) {
		cv = (CustomView) view;
	 }
		cv.setborder(true);
		
		 boolean handled = false;
	        
	        
	        // The multi-touch detector sees the event first; while it reports a gesture in
	        // progress, the GestureDetector is skipped.
	        touchHandler.onTouchEvent(view, motionEvent);
	        handled = touchHandler.isInProgress();
	        
	        if (!handled) {
	        	handled = gestureDetector.onTouchEvent(motionEvent);
	        }
	        
	        // with translation disabled the event is consumed without dragging
	        if (!isTranslateEnabled) {
	        	// With translation disabled, the event is consumed here and skips both the pointer
	        	// tracking and the second touchHandler call.
	        	handled = true;
	        }
	        else {
	    
	       int index;
	        
	        final int action = motionEvent.getAction();
	        int myAction = action &MotionEvent.ACTION_MASK;
	        
	        switch (myAction) {
	        case MotionEvent.ACTION_DOWN: {
	        	 
	        	// Every new touch sets setdrawval(true) on both views and redraws them.
	        	ApplyEffectActivity.cm1.setdrawval(true);
	        	ApplyEffectActivity.cm2.setdrawval(true);
	        	
	        	ApplyEffectActivity.cm1.invalidate();
	        	ApplyEffectActivity.cm2.invalidate();
	      
	       X = motionEvent.getX();
	       Y = motionEvent.getY();
	        //calculate the start place
	        
	        // a press in the top-right corner hides the border
	        if (X >= 250 && Y <= 40 && cv != null) {
	    		cv.setborder(false);
	        }
	        
	        
	        point_id = motionEvent.getPointerId(0);
	        
	        
	        break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	        	    
	            //calculate the mDistance moved
	            int pointerIndex = motionEvent.findPointerIndex(point_id);
	            // findPointerIndex returns -1 when the tracked pointer is not in this event, and
	            // then no drag happens.
	            if(pointerIndex != -1){
	                float currX = motionEvent.getX(pointerIndex);
	                float currY = motionEvent.getY(pointerIndex);
	                // While a two-finger gesture runs, applyTransform alone moves the view, so the
	                // one-finger drag is skipped.
	                if (!touchHandler.isInProgress()) {
	                	translateView(view, currX - X, currY - Y);
	                } 
	            }
	        
	        break;
	        }
	        case MotionEvent.ACTION_UP:   
	            
	        	point_id = MotionEvent.INVALID_POINTER_ID;
	            break;
	      
	        
	        case MotionEvent.ACTION_CANCEL:
	        	point_id = MotionEvent.INVALID_POINTER_ID;
	            break;
	        case MotionEvent.ACTION_POINTER_UP: {
	            //extract the index of the pointer that left the touch sensor
	            final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	            if (motionEvent.getPointerId(pointerIndex) == point_id) {
	                
	            	  // When the tracked finger lifts, tracking switches to another finger (index
	            	  // 1 if index 0 left, else index 0) and X and Y are reset to it, so the drag
	            	  // goes on without a jump.
	            	  index = (pointerIndex == 0 ? 1 : 0);
	            	  
		            X = motionEvent.getX(index);
		  	        Y = motionEvent.getY(index);
		  	          point_id = motionEvent.getPointerId(index);
	            }
	            break;
	        }
	        }   
	        
	        // When nothing has consumed the event yet, the result of a second touchHandler call
	        // becomes the return value.
	        if (!handled) {
	        	handled = touchHandler.onTouchEvent(view, motionEvent);
	        }
	        
	        }
	        
	        return handled;
    }
	
	
/**
 * The double-tap callbacks only log. onSingleTapConfirmed returns true and the other two return
 * false.
 */
class DoubleTapListener implements GestureDetector.OnDoubleTapListener{
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        //when the user double taps the screen
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        //when an event occurs within a double tap gesture
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.d("CLICK", "double tap event ACTION_MOVE");
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            Log.d("CLICK", "double tap event ACTION_UP");
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        //called when the user confirmed a single tap event
        Log.d("CLICK", "single taped");
        return true;
    }
}

}
