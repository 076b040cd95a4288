/*
 * A RelativeLayout that takes part in nested scrolling only through a swappable delegate. Every
 * NestedScrollingParent callback is passed unchanged to delegate, and its result is returned when
 * a delegate is present. With no delegate, the view declines to start a nested scroll and reports
 * no axes. The log flag, off by default, writes a debug line for every callback except
 * getNestedScrollAxes.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomNestedScrollingParent extends RelativeLayout implements NestedScrollingParent {
    /**
     * Public and read on every callback, so it can be set or swapped at any time. Replacing it
     * mid-scroll sends the remaining callbacks to an object that did not see the start.
     */
    public NestedScrollingParent delegate;
    boolean log = false;

    public CustomNestedScrollingParent(Context context) {
        super(context);
    }

    public CustomNestedScrollingParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollingParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CustomNestedScrollingParent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (log) Log.d("xxx", "onStartNestedScroll");
        // Returning false makes the child give up the nested scroll, so with no delegate at the
        // start the later callbacks are not reached for that scroll.
        if (delegate != null) {
            return delegate.onStartNestedScroll(child, target, nestedScrollAxes);
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (log) Log.d("xxx", "onNestedScrollAccepted");
        if (delegate != null) {
            delegate.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (log) Log.d("xxx", "onStopNestedScroll");
        if (delegate != null) {
            delegate.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (log) Log.d("xxx", "onNestedScroll");
        if (delegate != null) {
            delegate.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (log) Log.d("xxx", "onNestedPreScroll");
        if (delegate != null) {
            // The delegate records what it takes in consumed. Without a delegate the array stays
            // as passed, which leaves the whole delta to the child.
            delegate.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (log) Log.d("xxx", "onNestedFling");
        if (delegate != null) {
            return delegate.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (log) Log.d("xxx", "onNestedPreFling");
        if (delegate != null) {
            return delegate.onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        if (delegate != null) {
            return delegate.getNestedScrollAxes();
        }
        // 0 equals ViewCompat.SCROLL_AXIS_NONE.
        return 0;
    }
}
