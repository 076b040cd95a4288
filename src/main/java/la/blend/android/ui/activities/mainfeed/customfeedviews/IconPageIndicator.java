/*
 * Shows a row of small icons, one per ViewPager page, in a horizontal scroller sized to at most
 * visibleCellsNo cells, and keeps the highlighted icon in step with the pager. setViewPager binds
 * a pager, listens to its page changes and watches its adapter, whose changes rebuild the icons in
 * notifyDataSetChanged. setCurrentItem is the central path: it records the index, moves the pager,
 * marks and enlarges the chosen cell, shrinks the cells at the visible edges, and posts a scroll
 * that centers the chosen cell. Page events are also passed on to one optional outside listener.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.johnkil.print.PrintDrawable;
import com.viewpagerindicator.PageIndicator;

import la.blend.android.utils.ScreenUtils;

public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * These sizes are read on each measure and icon rebuild, so a change shows only after the next
     * notifyDataSetChanged or layout pass.
     */
    public int visibleCellsNo = 5;
    public int cellSizeDP = 16;
    public int cellPaddingDP = 4;


    /**
     * A {@link Runnable} for animating the indicator's switch to another icon.
     */
    private Runnable mIconSelector;
    /**
     * The {@link ViewPager} this indicator is associated with.
     */
    private ViewPager mViewPager;
    /**
     * The layout containing the indicator's icons.
     */
    LinearLayout mIconsLayout;

    /**
     * Last index given to setCurrentItem; notifyDataSetChanged clamps it into the new icon range.
     */
    private int mSelectedIndex;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Adapter the observer is registered on, kept so the observer can be removed from the same
     * adapter when another pager is bound.
     */
    private PagerAdapter mObservedAdapter;

    /**
     * Any adapter data change rebuilds the icon cells; invalidation does nothing beyond the
     * default.
     */
    DataSetObserver viewPagerAdapterDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);

        // Add internal view
        mIconsLayout = new LinearLayout(context);
        // The LinearLayout is the scroller's only child and holds one cell per page; it wraps its
        // width so the row can be wider than the scroller and scroll.
        addView(mIconsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * Cancels any pending scroll before posting a new one, so only the latest selection moves the
     * row; posting delays the scroll until the queued layout has given the icon its position.
     */
    private void animateToIcon(final int position) {
        final View iconView = mIconsLayout.getChildAt(position);
        if (mIconSelector != null) {
            removeCallbacks(mIconSelector);
        }
        mIconSelector = new Runnable() {
            @Override
            public void run() {
                // Scroll offset that puts the icon's center in the scroller's center, e.g. icon
                // left 80, width 16, scroller width 80 gives 80 - 32 = 48.
                int scrollPos = iconView.getLeft() - (getWidth() - iconView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared after running so the attach hook does not replay a finished scroll.
                mIconSelector = null;
            }
        };
        post(mIconSelector);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            count = mViewPager.getAdapter().getCount();
        } else {
            count = 0;
        }

        // The width covers at most visibleCellsNo cells; with 8 pages and 5 visible cells of 16dp
        // the indicator is 80dp wide and 16dp tall, with 3 pages it is 48dp wide.
        int visibleChildren = Math.min(visibleCellsNo, count);


        // The specs are replaced by plain pixel sizes rather than MeasureSpec values; the
        // setMeasuredDimension call afterwards makes those pixel sizes the final size whatever the
        // parent measure computed.
        widthMeasureSpec = visibleChildren * ScreenUtils.convertDpToPixel(cellSizeDP, getContext());
        heightMeasureSpec = ScreenUtils.convertDpToPixel(cellSizeDP, getContext());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll saved while detached is posted again once the view is back in a window.
        if (mIconSelector != null) {
            // Re-post the selector we saved
            post(mIconSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending runnable is removed from the queue but kept in mIconSelector so
        // onAttachedToWindow can post it again.
        if (mIconSelector != null) {
            removeCallbacks(mIconSelector);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Updates the icons first, then tells the outside listener.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager is a no-op, which also avoids registering the listener and
        // observer twice.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the previous pager and its adapter before switching, so the old pager no
        // longer drives this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterDataSetObserver(viewPagerAdapterDataSetObserver);
                mObservedAdapter = null;
            }
        }
        // The adapter check runs after the old pager was detached, so a throw here leaves the
        // indicator still bound to the old pager without its listener.
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        // Icons are built before the observer is registered; from then on adapter changes rebuild
        // them.
        notifyDataSetChanged();

        adapter.registerDataSetObserver(viewPagerAdapterDataSetObserver);
        mObservedAdapter = adapter;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            mIconsLayout.removeAllViews();
            // The pager's adapter must also implement IconPagerAdapter; any other adapter makes
            // this cast throw ClassCastException.
            IconPagerAdapter iconAdapter = (IconPagerAdapter) mViewPager.getAdapter();

            int cellSizePx = ScreenUtils.convertDpToPixel(cellSizeDP, getContext());
            int cellPaddingPx = ScreenUtils.convertDpToPixel(cellPaddingDP, getContext());
            int count = iconAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // An Integer icon is used as a drawable resource, a String as icon text drawn with
                // PrintDrawable; any other type adds no cell.
                Object icon = iconAdapter.getIconResId(i);
                if (icon instanceof Integer) {
                    ImageView view = new ImageView(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(cellSizePx, cellSizePx));
                    // Only resource icons get inner padding; text icons fill their square cell and
                    // are sized by the 20dp icon size instead.
                    view.setPadding(cellPaddingPx, cellPaddingPx, cellPaddingPx, cellPaddingPx);
                    view.setClickable(true);

                    view.setImageResource((Integer) icon);
                    mIconsLayout.addView(view);
                } else if (icon instanceof String) {
                    ImageView view = new ImageView(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(cellSizePx, cellSizePx));
                    view.setClickable(true);
                    mIconsLayout.addView(view);

                    PrintDrawable icon_normal = new PrintDrawable.Builder(getContext())
                            .iconText((String) icon)
                            .iconColor(Color.DKGRAY)
                            .iconSizeDp(20)
                            .build();

                    PrintDrawable icon_pressed = new PrintDrawable.Builder(getContext())
                            .iconText((String) icon)
                            .iconColor(Color.BLACK)
                            .iconSizeDp(20)
                            .build();

                    // A StateListDrawable uses the first state that matches, so the selected state
                    // must be added before the wildcard, which matches every state.
                    StateListDrawable selector = new StateListDrawable();
                    selector.addState(new int[]{android.R.attr.state_selected}, icon_pressed);
                    selector.addState(StateSet.WILD_CARD, icon_normal);

                    view.setImageDrawable(selector);
                }
            }
            // Keeps the selection valid after the page count shrinks: with 3 pages an index of 5
            // becomes 2, with no pages it becomes 0.
            if (mSelectedIndex >= count) {
                mSelectedIndex = Math.max(count - 1, 0);
            }
            setCurrentItem(mSelectedIndex);
            // The cell count may have changed, so the width from onMeasure must be recomputed.
            requestLayout();
        }
    }

    /**
     * Selection waits for the first global layout because the scroll and edge math in
     * setCurrentItem needs laid-out cell positions and widths.
     */
    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        final int pageIndex = initialPosition;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the listener run once, not on every later layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setCurrentItem(pageIndex);
            }
        });
    }

    /**
     * Needs a bound pager; with no cell at the index only the index and pager position change.
     */
    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        mViewPager.setCurrentItem(item);

        int tabLeftIndex = -1;
        int tabRightIndex = -1;

        int tabCount = mIconsLayout.getChildCount();
        View child = mIconsLayout.getChildAt(item);

        // Largest scroll offset, i.e. how far the icon row is wider than the visible area.
        int scrollWidth = computeHorizontalScrollRange() - getWidth();

        if (child != null) {
            // With 16px cells, 10 icons, an 80px wide view and scrollWidth 80: item 5 gives
            // scrollPos 48, so the left edge index is 48 / 16 = 3 and the right edge is 4 + 3 = 7;
            // item 0 gives -32, so only the right edge 4 is set; item 9 gives 112, so only the
            // left edge 5 is set.
            int scrollPos = child.getLeft() - (getWidth() - child.getWidth()) / 2;
            if (scrollPos > 0) {
                // The clamp to scrollWidth handles the end of the row, where the centered position
                // cannot be reached.
                tabLeftIndex = Math.min(scrollPos, scrollWidth) / ScreenUtils.convertDpToPixel(cellSizeDP, getContext());
            }
            // Past the last scroll position the row ends at the last cell, so there is no right
            // edge cell to shrink.
            if (scrollPos < scrollWidth) {
                scrollPos = scrollPos < 0 ? 0 : scrollPos;
                tabRightIndex = visibleCellsNo - 1 + Math.min(scrollPos, scrollWidth) / ScreenUtils.convertDpToPixel(cellSizeDP, getContext());
            }

            // Selected cell grows to 1.2, the visible edge cells shrink to 0.6 to hint that more
            // icons lie beyond, and all others return to 1.
            for (int i = 0; i < tabCount; i++) {
                final View tabsChild = mIconsLayout.getChildAt(i);
                boolean isSelected = (i == item);
                tabsChild.setSelected(isSelected);
                if (isSelected) {
                    animateCell(tabsChild, 1.2f, 300);
                } else if (i == tabLeftIndex || i == tabRightIndex) {
                    animateCell(tabsChild, 0.6f, 100);
                } else {
                    animateCell(tabsChild, 1f, 100);
                }
                // The row only scrolls when the index has a cell, since the loop reaches only
                // existing children.
                if (isSelected) {
                    animateToIcon(item);
                }
            }
        }
    }

    /**
     * Scales both axes together from their current value to the target, so repeated calls move
     * smoothly between sizes.
     */
    private void animateCell(View view, float scale, int duration) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scale).setDuration(duration);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scale).setDuration(duration);
        AnimatorSet scaleAnimationSet = new AnimatorSet();
        scaleAnimationSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleAnimationSet.start();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops forwarding.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

}
