package la.blend.android.utils.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects two-finger rotation. The listener gets the change in the angle of the line between the
 * first two fingers since the last onRotate it consumed (returned true for).
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * Empty implementation: extend it and override only what is needed.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final Context context;
    private final OnRotateGestureListener listener;
    private boolean inProgress = false;
    private double previousAngle;
    private double currentAngle;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousAngle = angle(event);
                    currentAngle = previousAngle;
                    inProgress = listener.onRotateBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    currentAngle = angle(event);
                    if (listener.onRotate(this)) {
                        previousAngle = currentAngle;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The gesture ends when one of the two tracked fingers is lifted.
                if (event.getActionIndex() < 2) {
                    end();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end();
                break;
        }
        return true;
    }

    private void end() {
        if (inProgress) {
            listener.onRotateEnd(this);
        }
        inProgress = false;
        currentAngle = previousAngle;
    }

    private static double angle(MotionEvent event) {
        return Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }

    /**
     * Rotation in degrees since the last consumed onRotate, clockwise on screen positive, within
     * -180 to 180.
     */
    public float getRotationDegreesDelta() {
        double delta = Math.toDegrees(currentAngle - previousAngle);
        while (delta > 180) {
            delta -= 360;
        }
        while (delta <= -180) {
            delta += 360;
        }
        return (float) delta;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
