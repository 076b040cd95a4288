/*
 * Turns a stream of touch events into a drag of the pointers' average position. ACTION_DOWN asks
 * onMoveBegin whether to track, each ACTION_MOVE reports the focus change since previousFocus to
 * onMove, and ACTION_UP or ACTION_CANCEL ends the gesture. previousFocus advances only when onMove
 * returns true, so small moves can add up until the listener acts on them. When a finger is added
 * or lifted, both points are rebased so the jump in the average is never reported as movement. The
 * caller must pass every event to onTouchEvent, starting with ACTION_DOWN.
 */
package la.blend.android.utils.gesturedetectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Detects dragging with any number of fingers. The focus is the average of the pointers; the
 * listener gets the focus movement since the last onMove it consumed (returned true for).
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Empty implementation: extend it and override only what is needed.
     */
    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Returning false keeps previousFocus fixed, so each delta is measured from where the
            // gesture began.
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final Context context;
    private final OnMoveGestureListener listener;
    /**
     * Set only on ACTION_DOWN, from onMoveBegin's answer. Moves are ignored while it is false.
     */
    private boolean inProgress = false;
    /**
     * Reference point for the delta. It only changes on a down, on a pointer change, or after a
     * consumed onMove.
     */
    private final PointF previousFocus = new PointF();
    private final PointF currentFocus = new PointF();
    private final PointF focusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event has a single pointer, and -1 matches no index, so no pointer is
                // left out.
                computeFocus(event, -1, previousFocus);
                currentFocus.set(previousFocus);
                focusDelta.set(0, 0);
                inProgress = listener.onMoveBegin(this);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focus jumps when a finger is added or lifted, so it restarts from the
                // pointers that remain.
                int ignored = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                computeFocus(event, ignored, previousFocus);
                // focusDelta is left as it was; the next move measures from the new focus.
                currentFocus.set(previousFocus);
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    computeFocus(event, -1, currentFocus);
                    // With previous (50,50) and a move to (60,45), the delta is (10,-5). If onMove
                    // returns false, a later move to (70,40) gives (20,-10).
                    focusDelta.set(currentFocus.x - previousFocus.x, currentFocus.y - previousFocus.y);
                    if (listener.onMove(this)) {
                        previousFocus.set(currentFocus);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                }
                inProgress = false;
                // Clearing the delta after the end callback keeps a stale value from showing
                // before the next down.
                focusDelta.set(0, 0);
                break;
        }
        // Every event is reported as handled, whether or not a gesture is in progress.
        return true;
    }

    private static void computeFocus(MotionEvent event, int ignoredIndex, PointF out) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == ignoredIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // If every pointer is skipped, out keeps its old value instead of dividing by zero.
        if (count > 0) {
            out.set(sumX / count, sumY / count);
        }
    }

    /**
     * Focus movement, in pixels, since the last consumed onMove.
     */
    public PointF getFocusDelta() {
        // The same mutable object is returned each time and is overwritten by later events, so
        // copy it to keep a value.
        return focusDelta;
    }

    public float getFocusX() {
        return currentFocus.x;
    }

    public float getFocusY() {
        return currentFocus.y;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
