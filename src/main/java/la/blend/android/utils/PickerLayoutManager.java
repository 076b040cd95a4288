/*
 * Children are rescaled after every layout and after every scroll along the list's orientation.
 * The centre child is reported when the scroll state turns idle, and after each layout that
 * completes while the scroll state last reported is idle.
 */
package la.blend.android.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager for pickers: children shrink (and optionally fade) with their distance
 * from the centre of the list, and when scrolling stops the child nearest the centre is reported.
 */
public class PickerLayoutManager extends LinearLayoutManager {

    /**
     * Part of the size lost at the farthest distance: 0.66 leaves a scale of 0.34.
     */
    private float scaleDownBy = 0.66f;
    private boolean changeAlpha = true;
    private onScrollStopListener onScrollStopListener;
    /**
     * Holds the last value given to onScrollStateChanged, which onLayoutCompleted checks.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after super so the newly laid out children are scaled before they draw.
        scaleChildren();
    }

    /** A layout at rest reports the centre child too, so the row centred from the start is selected. */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Layouts during a drag or fling report nothing; the report comes when the state returns
        // to idle.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
            onScrollStopListener.selectedView(findCenterView());
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // A scroll along the cross axis leaves the scales as they are.
        if (getOrientation() == HORIZONTAL) {
            scaleChildren();
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (getOrientation() == VERTICAL) {
            scaleChildren();
        }
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollState = state;
        // The view passed is null when the list has no children.
        if (state == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
            onScrollStopListener.selectedView(findCenterView());
        }
    }

    /**
     * A child at the centre keeps scale 1; one half the list's length away is scaled by
     * 1 - scaleDownBy. With changeAlpha its alpha follows its scale.
     */
    private void scaleChildren() {
        float mid = getListCenter();
        // Before the list has a size, mid is 0 and the division below is skipped.
        if (mid <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(getChildCenter(child) - mid);
            // E.g. height 1000 without padding gives mid 500; a child centred at 750 gives
            // fraction 0.5 and scale 0.67, and one centred at 1200 is capped at fraction 1, giving
            // 0.34.
            float fraction = Math.min(1f, distance / mid);
            // Keeps the scale from going negative when scaleDownBy is above 1.
            float scale = Math.max(0f, 1f - scaleDownBy * fraction);
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (changeAlpha) {
                child.setAlpha(scale);
            }
        }
    }

    private View findCenterView() {
        float mid = getListCenter();
        View closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(getChildCenter(child) - mid);
            // The strict comparison keeps the earlier child on a tie.
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private float getListCenter() {
        if (getOrientation() == HORIZONTAL) {
            // Centre of the area inside the padding, e.g. width 400 with paddings 20 and 40 gives
            // 340 / 2 + 20 = 190.
            return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        }
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f + getPaddingTop();
    }

    private float getChildCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    /**
     * No range check: above 1, far children clamp to scale 0.
     */
    public void setScaleDownBy(float scaleDownBy) {
        this.scaleDownBy = scaleDownBy;
    }

    public void setOnScrollStopListener(onScrollStopListener onScrollStopListener) {
        this.onScrollStopListener = onScrollStopListener;
    }

    public interface onScrollStopListener {
        void selectedView(View view);
    }
}
