/*
 * Draws the SeekArc from progress and max: a faint full track, a darker progress arc, then a thumb
 * at the arc's end. A touch that starts near the track turns its angle into progress through
 * updateOnTouch and then updateProgress. updateProgress clamps the value, skips it when unchanged,
 * redraws and notifies the listener. updateGeometry recomputes center and radius before each draw
 * and on ACTION_DOWN, and later move and up events reuse that center. The listener gets a start
 * call on an accepted down and a stop call on up or cancel.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar. The track is a full circle inside the padding; progress runs clockwise from
 * the top, so with max 359 the progress is the angle in degrees. Only touches near the track are
 * taken, so a smaller SeekArc laid over a bigger one leaves the outer ring to the bigger one.
 */
public class SeekArc extends View {

    /**
     * Canvas angles start at 3 o'clock; progress starts at 12 o'clock.
     */
    static final float START_ANGLE = -90f;

    /**
     * setMax keeps this at 1 or more, so the sweep division in onDraw never divides by zero; with
     * the default 100 each unit is 3.6 degrees.
     */
    int max = 100;
    /**
     * Kept within 0..max by updateProgress and setMax.
     */
    int progress = 0;

    float arcWidth;
    float thumbRadius;
    /**
     * How far from the track, inward or outward, a touch may start.
     */
    float touchTolerance;

    Paint arcPaint;
    Paint progressPaint;
    Paint thumbPaint;
    Paint thumbStrokePaint;

    /**
     * arcRect, centerX, centerY and arcRadius hold meaningful values only after updateGeometry has
     * run.
     */
    RectF arcRect = new RectF();
    float centerX;
    float centerY;
    float arcRadius;

    OnSeekArcChangeListener onSeekArcChangeListener;

    public SeekArc(Context context) {
        super(context);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes are in dp times density: at density 2 the stroke is 8 px, the thumb radius 24 px
        // and the touch tolerance 48 px.
        float density = getResources().getDisplayMetrics().density;
        arcWidth = 4 * density;
        thumbRadius = 12 * density;
        touchTolerance = 24 * density;

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(Color.argb(40, 0, 0, 0));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(arcWidth);
        // Only the progress arc gets a round cap; the track is a closed circle and needs none.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.argb(110, 0, 0, 0));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(2 * density);
        thumbStrokePaint.setColor(Color.argb(110, 0, 0, 0));
    }

    /**
     * The track is the largest circle that fits inside the padding. Read again on every draw and
     * touch, because the padding is set after construction.
     */
    private void updateGeometry() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 200x300 view with padding 10 on every side leaves 180x280, so the radius is
        // 90 and the center is (110, 160). The stroke and the thumb are centered on this radius,
        // so half the stroke width and the thumb extend into the padding. The radius is clamped at
        // 0 when the padding is larger than the view.
        arcRadius = Math.max(0, Math.min(contentWidth, contentHeight) / 2f);
        centerX = getPaddingLeft() + contentWidth / 2f;
        centerY = getPaddingTop() + contentHeight / 2f;
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateGeometry();

        // Example: progress 25 of max 100 sweeps 90 degrees.
        float sweep = progress * 360f / max;
        canvas.drawArc(arcRect, START_ANGLE, 360, false, arcPaint);
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);

        // Canvas y grows downward, so START_ANGLE plus the sweep, fed through cos and sin, places
        // the thumb at the top for progress 0 and at 3 o'clock for a quarter sweep.
        double thumbAngle = Math.toRadians(START_ANGLE + sweep);
        float thumbX = centerX + (float) (arcRadius * Math.cos(thumbAngle));
        float thumbY = centerY + (float) (arcRadius * Math.sin(thumbAngle));
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbPaint);
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to views below.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateGeometry();
                float distance = (float) Math.hypot(event.getX() - centerX, event.getY() - centerY);
                // Touches away from the track pass through to the views below.
                if (Math.abs(distance - arcRadius) > touchTolerance) {
                    return false;
                }
                if (getParent() != null) {
                    // Keeps scrolling parents from taking over the drag once the arc has accepted
                    // it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onSeekArcChangeListener != null) {
                    onSeekArcChangeListener.onStartTrackingTouch(this);
                }
                // The progress jumps to the touched angle right away, not on the first move.
                updateOnTouch(event);
                return true;
            // Move and up events arrive only after ACTION_DOWN returned true, so the geometry
            // computed there is still current.
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                updateOnTouch(event);
                stopTracking();
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                return true;
        }
        // Any other action is consumed too.
        return true;
    }

    private void stopTracking() {
        setPressed(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * The touch angle, clockwise from 12 o'clock, becomes the progress: with max 359, a touch at
     * 3 o'clock gives 90.
     */
    private void updateOnTouch(MotionEvent event) {
        // atan2 with dx first and the flipped dy second measures clockwise from 12 o'clock.
        // Directly right of center gives 90, directly below gives 180, and directly left gives
        // -90, which becomes 270.
        double angle = Math.toDegrees(Math.atan2(event.getX() - centerX, centerY - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        // With max 100, 270 degrees gives 75. An angle near a full turn rounds up to max, e.g. 359
        // degrees gives 99.72 and then 100, so the top of the circle can read 0 or max.
        updateProgress((int) Math.round(angle * max / 360.0), true);
    }

    private void updateProgress(int newProgress, boolean fromUser) {
        newProgress = Math.max(0, Math.min(max, newProgress));
        // An unchanged value causes no redraw and no callback, so a drag that stays within one
        // step does not repeat onProgressChanged.
        if (newProgress == progress) {
            return;
        }
        progress = newProgress;
        invalidate();

        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setMax(int max) {
        // Values below 1 become 1.
        this.max = Math.max(1, max);
        // Progress is lowered directly here, without a callback to the listener.
        if (progress > this.max) {
            progress = this.max;
        }
        invalidate();
    }

    public void setProgress(int progress) {
        // The listener sees these changes with fromUser false.
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener onSeekArcChangeListener) {
        this.onSeekArcChangeListener = onSeekArcChangeListener;
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }
}
