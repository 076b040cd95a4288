/*
 * A ViewPager whose private scroller is replaced by reflection right after construction. The
 * replacement is a ScrollerCustomDuration built with ViewPager's own static interpolator.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class OptionsViewPager extends ViewPager {
    private ScrollerCustomDuration mScroller = null;

    public OptionsViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public OptionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void postInitViewPager() {
        // If any reflective step throws, the exception is dropped and the pager keeps the scroller
        // it had. mScroller may then be set without ever being installed.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // sInterpolator is static, so it is read with a null instance.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
        }
    }
}
