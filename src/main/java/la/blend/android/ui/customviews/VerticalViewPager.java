package la.blend.android.ui.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down. Touch coordinates are swapped before the horizontal pager
 * sees them, and a page transformer moves each page from the horizontal slot to the vertical one.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // The horizontal edge glow would show on the wrong sides.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Undoes the horizontal offset of each page and shifts it vertically by the same fraction.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                // Off screen.
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * Maps the event's y to x and x to y, scaled to this view's size. Applying it twice restores
     * the event.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return event;
        }
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The children get the event with its real coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
