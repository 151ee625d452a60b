/*
 * Detects two-finger pinch gestures in a raw touch stream and reports them to a ScaleListener.
 * onTouchEvent must receive every event for the view. ACTION_DOWN resets state, a second finger
 * picks the pointer pair and calls onScaleBegin, moves call onScale, and lifting, cancelling or
 * changing the pair calls onScaleEnd. updateStateByEvent compares the kept reference event
 * prevEvent with the newest event to derive the finger vectors, the midpoint focus and the summed
 * pressures. The span and scale getters compute lazily from those vectors, and the reference event
 * advances only when the listener accepts a scale step.
 */
package dba.photo.face.projecter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyimgView {
    private final ScaleListener listener;

    /**
     * Ids of the tracked pair; both are INVALID_POINTER_ID after reset.
     */
    private int pointerId1;
    private int pointerId2;
    /**
     * When a third finger lands during scaling, true keeps pointerId1 and false keeps pointerId2
     * as the surviving first pointer. It is set true whenever pointerId1 is the lone finger or has
     * just been replaced.
     */
    private boolean pointerOrderSwapped;

    private float focusX;
    private float focusY;
    private PointerFile fingerDiff = new PointerFile();
    /**
     * -1 marks a span or factor that has not been computed yet; a computed span is never negative.
     */
    private float prevSpan;
    private float currSpan;
    private float prevVecX;
    private float prevVecY;
    private float currVecX;
    private float currVecY;
    /**
     * Sum of both pointers' pressures in the reference event and in the current event.
     */
    private float prevPressure;
    private float currPressure;
    private float scaleFactor;

    /**
     * Owned copies made with MotionEvent.obtain; each is recycled before being replaced or
     * dropped.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;

    private long timeDelta;
    private boolean scaling;
    /**
     * Set when a tracked pointer is missing from an event. Every event is then ignored until the
     * next ACTION_DOWN resets it.
     */
    private boolean invalidStream;


    public MyimgView(ScaleListener listener) {
        this.listener = listener;
    }

    // Returns the index of a pointer other than the given one and the excluded index, or -1.
    private int findNewPointerIndex(MotionEvent event, int pointerId,
            int excludeIndex) {
        // Example: with three pointers, pointerId at index 0 and excludeIndex 1, this returns 2.
        // With two pointers and the other one excluded, it returns -1.
        int pointerCount = event.getPointerCount();
        int activePointerIndex = event.findPointerIndex(pointerId);

        for (int i = 0; i < pointerCount; i++) {
            if (i != excludeIndex && i != activePointerIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads prevEvent without a null check, so each caller stores it first.
     */
    private void updateStateByEvent(View view, MotionEvent currentEvent) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(currentEvent);

        // Invalidate cached values
        currSpan = -1.0f;
        prevSpan = -1.0f;
        scaleFactor  = -1.0f;
        fingerDiff.set(0.0f, 0.0f);

        final MotionEvent prev = prevEvent;
        final int prevIdx1 = prev.findPointerIndex(pointerId1);
        final int prevIdx2 = prev.findPointerIndex(pointerId2);
        final int currIdx1 = currentEvent.findPointerIndex(pointerId1);
        final int currIdx2 = currentEvent.findPointerIndex(pointerId2);

        // A pair pointer missing from either event ends any gesture in progress; the cached values
        // stay invalidated and fingerDiff stays zero.
        if (prevIdx1 < 0 || prevIdx2 < 0 || currIdx1 < 0 || currIdx2 < 0) {
            invalidStream = true;
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (scaling) {
                listener.onScaleEnd(view, this);
            }
            return;
        }

        final float px0 = prev.getX(prevIdx1);
        final float py0 = prev.getY(prevIdx1);
        final float px1 = prev.getX(prevIdx2);
        final float py1 = prev.getY(prevIdx2);

        final float cx0 = currentEvent.getX(currIdx1);
        final float cy0 = currentEvent.getY(currIdx1);

        // Worked example: reference pointers at (100,200) and (200,200) and current pointers at
        // (100,200) and (300,200) give a previous vector of (100,0), a current vector of (200,0)
        // and a focus of (200,200). The spans are then 100 and 200, so getScaleFactor returns 2.
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;
        final float cvx = currentEvent.getX(currIdx2) - cx0;
        final float cvy = currentEvent.getY(currIdx2) - cy0;
        fingerDiff.set(cvx, cvy);
        prevVecX = pvx;
        prevVecY = pvy;
        currVecX = cvx;
        currVecY = cvy;


        focusX = cx0 + cvx * 0.5f;
        focusY = cy0 + cvy * 0.5f;

        timeDelta = currentEvent.getEventTime() - prev.getEventTime();

        // Pressures are summed so that the move step can compare the pair's total against the
        // reference.
        currPressure = currentEvent.getPressure(currIdx1)
                + currentEvent.getPressure(currIdx2);
        prevPressure = prev.getPressure(prevIdx2)
                + prev.getPressure(prevIdx1);

    }


    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        scaling = false;
        pointerId1 = MotionEvent.INVALID_POINTER_ID;
        pointerId2 = MotionEvent.INVALID_POINTER_ID;
        invalidStream = false;
    }

    public boolean isInProgress() {
        return scaling;
    }


    public boolean onTouchEvent(View view, MotionEvent event) {

        int action = event.getActionMasked();
        // ACTION_DOWN clears everything, including an earlier invalid stream.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        if (invalidStream) {
            return false;
        }

        if (scaling) {

            switch (action) {

            case MotionEvent.ACTION_UP:
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                // Because of the &&, onScale is not called at all when the pressure ratio is at or
                // below 0.67. For example, pressures of 1.0 then 0.6 give 0.6, so there is no
                // callback and the reference stays. A false return from onScale also keeps the
                // reference, so the next factor is measured against the older event.
                updateStateByEvent(view, event);

                // Keep the old reference event while pressure drops sharply
                if (!(currPressure / prevPressure <= 0.67f)
                        && listener.onScale(view, this)) {
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                listener.onScaleEnd(view, this);
                reset();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A third finger ends the current pair and starts a new one from one old finger,
                // chosen by pointerOrderSwapped, plus the new finger. If that old id is gone or
                // equals the new one, another pointer is taken instead.
                listener.onScaleEnd(view, this);
                int oldId1 = pointerId1;
                int oldId2 = pointerId2;
                reset();
                prevEvent = MotionEvent.obtain(event);
                pointerId1 = pointerOrderSwapped ? oldId1 : oldId2;
                pointerId2 = event.getPointerId(event.getActionIndex());
                pointerOrderSwapped = false;

                int findIndex = event.findPointerIndex(pointerId1);
                if ((findIndex < 0) || (pointerId1 == pointerId2)) {
                    pointerId1 = event.getPointerId(
                            findNewPointerIndex(event, pointerId2, -1));
                }

                updateStateByEvent(view, event);

                // If onScaleBegin returns false, scaling stops and later events go to the start
                // branch.
                scaling = listener.onScaleBegin(view, this);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int pointerCount = event.getPointerCount();
                int actionIndex = event.getActionIndex();
                final int id = event.getPointerId(actionIndex);
                boolean gestureEnded = false;

                // With three or more pointers, lifting a pair member swaps in another finger and
                // restarts the gesture. Lifting any other finger only refreshes the reference
                // event.
                if (pointerCount > 2) {
                    if (id == pointerId1) {
                        int newIndex = findNewPointerIndex(event, pointerId2, actionIndex);
                        if (newIndex >= 0) {
                            listener.onScaleEnd(view, this);
                            pointerId1 = event.getPointerId(newIndex);
                            pointerOrderSwapped = true;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateStateByEvent(view, event);
                            scaling = listener.onScaleBegin(view, this);
                        } else {
                            gestureEnded = true;
                        }
                    } else if (id == pointerId2) {
                        int newIndex = findNewPointerIndex(event, pointerId1, actionIndex);
                        if (newIndex >= 0) {
                            listener.onScaleEnd(view, this);
                            pointerId2 = event.getPointerId(newIndex);
                            pointerOrderSwapped = false;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateStateByEvent(view, event);
                            scaling = listener.onScaleBegin(view, this);
                        } else {
                            gestureEnded = true;
                        }
                    }
                    // Runs for every lift while three or more pointers are down, so the reference
                    // is refreshed again even right after a swap.
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                    updateStateByEvent(view, event);
                } else {
                    // With two pointers down, this lift ends the gesture.
                    gestureEnded = true;
                }

                if (gestureEnded) {
                    // State is updated first so that the final onScaleEnd sees spans from this
                    // last event; focus is then overwritten with the remaining finger's position.
                    updateStateByEvent(view, event);
                    // The remaining finger becomes the focus and the first pointer
                    int activeId = id == pointerId1 ? pointerId2 : pointerId1;
                    int index = event.findPointerIndex(activeId);
                    focusX = event.getX(index);
                    focusY = event.getY(index);
                    listener.onScaleEnd(view, this);
                    reset();
                    pointerId1 = activeId;
                    pointerOrderSwapped = true;
                }
                break;
            }

            default:
                break;
            }
        } else {
            // Look for a new start pair
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The first finger becomes pointerId1, and pointerOrderSwapped set to true marks
                // it as the one to keep.
                pointerId1 = event.getPointerId(0);
                pointerOrderSwapped = true;
                break;

            case MotionEvent.ACTION_UP:
                reset();
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                if (prevEvent != null) {
                    prevEvent.recycle();
                }
                prevEvent = MotionEvent.obtain(event);
                // The reference event is this same event, so at onScaleBegin both vectors match
                // and the scale factor is 1.
                timeDelta = 0;

                int downPointerIndex = event.getActionIndex();
                int i0 = event.findPointerIndex(pointerId1);
                pointerId2 = event.getPointerId(downPointerIndex);
                // If pointerId1 is absent from this event or is the finger that just landed,
                // another finger is picked to complete the pair.
                if ((i0 < 0) || (i0 == downPointerIndex)) {
                    pointerId1 = event.getPointerId(
                            findNewPointerIndex(event, pointerId2, -1));
                }
                pointerOrderSwapped = false;
                updateStateByEvent(view, event);
                scaling = listener.onScaleBegin(view, this);
                break;
            }

            default:
                break;
            }
        }

        // Every event is reported as consumed unless the stream was marked invalid.
        return true;
    }


    // Focal point of the pinch gesture
    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrSpan() {
        // Computed on the first call after each update and cached until the next update.
        if (currSpan == -1.0f) {
            final float cvx = currVecX;
            final float cvy = currVecY;
            currSpan = (float) Math.sqrt(cvx * cvx + cvy * cvy);
        }
        return currSpan;
    }

    /**
     * Returns the same instance every time, overwritten in place on each update.
     * PointerFile.angleBetween normalizes its arguments in place, so passing this object there
     * changes it.
     */
    public PointerFile getFingerDiff() {
        return fingerDiff;
    }

    public float getPrevSpan() {
        if (prevSpan == -1.0f) {
            final float pvx = prevVecX;
            final float pvy = prevVecY;
            prevSpan = (float) Math.sqrt(pvx * pvx + pvy * pvy);
        }
        return prevSpan;
    }

    // Scale factor for the gesture
    public float getScaleFactor() {
        // Example: a current span of 200 over a previous span of 100 gives 2. A zero previous span
        // yields infinity or NaN, which is then cached.
        if (scaleFactor == -1.0f) {
            scaleFactor =
            getCurrSpan()
                    / getPrevSpan();
        }
        return scaleFactor;
    }

    /**
     * Accepts every begin and rejects every step, so moves never advance the reference event and
     * each factor is relative to the last begin.
     */
    public static class ScaleListenerAdapter implements ScaleListener {
        @Override
        public boolean onScaleBegin(View view, MyimgView detector) {
            return true;
        }

        @Override
        public boolean onScale(View view, MyimgView detector) {
            return false;
        }

        @Override
        public void onScaleEnd(View view, MyimgView detector) {
        }
    }

    /**
     * The return of onScaleBegin decides whether scaling starts, and the return of onScale decides
     * whether the reference event advances. onScaleEnd is called on cancel, on pair changes, when
     * two fingers drop to one, and on an invalid stream while scaling.
     */
    public interface ScaleListener {

        public boolean onScaleBegin(View view, MyimgView detector);

        public boolean onScale(View view, MyimgView detector);

        public void onScaleEnd(View view, MyimgView detector);
    }
}
