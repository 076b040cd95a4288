/*
 * Wraps a single ZoomableBubbleView child and lets the user pinch and twist it. A touch listener
 * feeds every event to four gesture detectors, and their listeners update the shared mScaleFactor
 * and rotation fields. dispatchDraw reads those fields to transform the canvas before the child is
 * drawn, so the gestures change only how the child is painted, not its measured size or position.
 * Move and tap gestures are recognized, but their callbacks only consume them. init runs from each
 * constructor, creating the detectors and installing the listener before any touch can arrive.
 */
package la.blend.android.ui.activities.mainfeed.viewpager.bubbles;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import la.blend.android.utils.gesturedetectors.MoveGestureDetector;
import la.blend.android.utils.gesturedetectors.RotateGestureDetector;

/**
 * This is custom view that is used for handle drawing, gestures and interactions of the
 * Genie bubbles at the MainFeed screen. This class makes use of multiple types of gesture
 * detectors and handles gestures for:
 * - Pinching/Expanding the bubble
 * - Rotating the bubble
 * Moves and taps are consumed without further action.
 */
public class GenieBubbleView extends FrameLayout {

    private ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector rotateGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Cumulative zoom applied in dispatchDraw; it starts at 1 (unscaled) and ScaleListener keeps
     * it within 0.1 to 5.
     */
    private float mScaleFactor = 1.f;
    /**
     * Cumulative rotation in degrees, summed from each rotate delta with no wrap-around, so it can
     * grow past 360 or fall below zero.
     */
    private float rotation = 0;

    private static final String TAG = GenieBubbleView.class.getSimpleName();

    private float mPosX;
    private float mPosY;

    private float mLastTouchX;
    private float mLastTouchY;


    public GenieBubbleView(Context context) {
        super(context);
        init();
    }

    public GenieBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final View.OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Asking the parent to stop intercepting keeps ancestors from taking over a drag or
            // pinch partway through, so the whole gesture reaches the detectors.
            final ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (scaleGestureDetector != null) {
                scaleGestureDetector.onTouchEvent(event);
                rotateGestureDetector.onTouchEvent(event);
                moveGestureDetector.onTouchEvent(event);
                gestureDetectorCompat.onTouchEvent(event);
            }
            // Returning true for every event, including ACTION_DOWN, keeps the following move and
            // up events routed to this view.
            return true;
        }
    };


    /**
     * Initializing all required gesture detectors
     */
    void init() {
        setFocusableInTouchMode(true);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        rotateGestureDetector = new RotateGestureDetector(getContext(), new RotateListener());
        moveGestureDetector = new MoveGestureDetector(getContext(), new MoveListener());
        gestureDetectorCompat =  new GestureDetectorCompat(getContext(), new TapsListener());
        setOnTouchListener(onTouchListener);
        // ViewGroups skip their own drawing by default; clearing that flag keeps this view in the
        // draw pass.
        setWillNotDraw(false);

        ZoomableBubbleView bubbleView = new ZoomableBubbleView(getContext());
        addView(bubbleView);

        // Turning off clipping means enlarged or rotated content is not cut at the child's bounds.
        setClipChildren(false);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Log.e(TAG, "onDraw : " + mScaleFactor + " rotation : " + rotation);
        // save and restore bracket the transforms so they affect only the children drawn by
        // super.dispatchDraw and nothing drawn later on the same canvas.
        canvas.save();
        // The scale pivots on the view centre, so a 200 by 100 view scaled by 2 grows outward from
        // (100, 50) rather than from its top-left corner.
        canvas.scale(mScaleFactor, mScaleFactor,getWidth()/2, getHeight()/2);
        // Rotation is applied after the centred scale and turns about the canvas origin, which is
        // the view's top-left corner.
        canvas.rotate(rotation);
        super.dispatchDraw(canvas);
        canvas.restore();
    }


    /**
     * Listener to handle taps on the bubble
     */
    private class TapsListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }


    /**
     * Listener to handle moving and panning on the bubble
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return true;
        }
    }


    /**
     * Listener to handle rotating the bubble
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(TAG, "rotate + " + detector.getRotationDegreesDelta());
            // Adds this event's change in degrees to the running total; invalidate then redraws
            // the child at the new angle.
            rotation += detector.getRotationDegreesDelta();
            invalidate();
            requestLayout();
            return true;
        }
    }


    /**
     * Listener to handle scaling and pinching on the bubble
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the last event, so multiplying accumulates the
            // zoom: 4.0 times a reported 1.5 gives 6.0, which the next line clamps to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            invalidate();
            requestLayout();
            return true;
        }
    }


}
