/*
 * A RecyclerView that shows its items either as a plain vertical list or as a honeycomb of
 * alternating short and long rows. The attribute constructors read spacing, span count,
 * orientation and an animation flag from XML, then install a layout manager. configure later
 * overwrites all of these and installs a new one. No XML attribute sets hexagonStyle, so only
 * configure can select the hexagon layout.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.abed.hexagonrecyclerview.controller.HorizontalOverlapDecorator;
import com.abed.hexagonrecyclerview.controller.VerticalOverlapDecorator;

import la.blend.android.R;

public class OptionsRecyclerView extends RecyclerView {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private boolean useDefaultAnimationAdapter;

    private boolean hexagonStyle = false;
    private int spanCount = 0;
    /**
     * Spacing in pixels, defaulting to 60; only the hexagon layout's overlap decorators use it.
     */
    private float horizontalSpacing = 60;
    private float verticalSpacing = 60;
    private int orientation = VERTICAL;

    public OptionsRecyclerView(Context context) {
        super(context);
    }

    public OptionsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configureFromXML(attrs);
    }

    public OptionsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureFromXML(attrs);
    }

    /**
     * Set properties for this view.
     *
     * @param hexagonStyle
     * @param spanCount
     * @param horizontalSpacing
     * @param verticalSpacing
     * @param orientation
     */
    public OptionsRecyclerView configure(boolean hexagonStyle
            , int spanCount
            , int horizontalSpacing
            , int verticalSpacing
            , int orientation
            , boolean useDefaultAnimationAdapter ) {
        this.hexagonStyle = hexagonStyle;
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.orientation = orientation;
        this.useDefaultAnimationAdapter = useDefaultAnimationAdapter;
        // Each call installs a new layout manager. The int spacings are stored as floats.
        if (hexagonStyle) configureHexagonStyle();
        else configureVerticalStyle();
        return this;
    }

    /**
     * Set view properties from the xml attributes.
     */
    private void configureFromXML(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext()
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.OptionsRecyclerView, 0, 0);
            horizontalSpacing = a.getDimension(R.styleable.OptionsRecyclerView_hSpacing, horizontalSpacing);
            verticalSpacing = a.getDimension(R.styleable.OptionsRecyclerView_vSpacing, verticalSpacing);
            // spanCount is still 0 during construction, so the XML value is taken here.
            spanCount = (spanCount != 0) ? spanCount : a.getInt(R.styleable.OptionsRecyclerView_optionsSpanCount, spanCount);
            orientation = a.getInt(R.styleable.OptionsRecyclerView_orientation, orientation);
            // Unlike the other attributes, this flag defaults to true rather than to the field's
            // current value.
            useDefaultAnimationAdapter = a.getBoolean(R.styleable.OptionsRecyclerView_useDefaultAnimationAdapter, true);
            a.recycle();
        }
        // hexagonStyle is false on this path, so setup from XML always ends with the vertical
        // list.
        if (hexagonStyle) configureHexagonStyle();
        else configureVerticalStyle();
    }

    /**
     * Display items in a vertical scroll view.
     */
    private void configureVerticalStyle() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Display items in a hexagon configuration.
     */
    private void configureHexagonStyle() {
        // A long row needs at least two items, because the short row holds spanCount - 1 items.
        if (spanCount < 2)
            throw new RuntimeException("Hexagon RecyclerView row_size can't be smaller than 2");

        final int itemsInTwoRows = (spanCount * 2) - 1;
        final int itemsCountInSmallRow = spanCount - 1;

        // Both row sizes divide this span count. With spanCount 3 there are 6 spans: each of the 2
        // short-row items takes 3, and each of the 3 long-row items takes 2.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext()
                , spanCount * (spanCount - 1));

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In every group of 2 * spanCount - 1 positions, the first spanCount - 1 form the
                // short row. With spanCount 3, positions 0 and 1 take 3 spans, positions 2 to 4
                // take 2, and the pattern repeats from 5.
                if (position % itemsInTwoRows >= 0 && position % itemsInTwoRows <= itemsCountInSmallRow - 1)
                    return spanCount;
                else
                    return itemsCountInSmallRow ;
            }
        });

        setLayoutManager(gridLayoutManager);

        // Unclipped padding lets items scroll through the end padding added below instead of being
        // cut off at it.
        setClipToPadding(false);

        if (orientation == HORIZONTAL) {
            gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            addItemDecoration(new HorizontalOverlapDecorator(spanCount, horizontalSpacing, verticalSpacing));
        } else {
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            addItemDecoration(new VerticalOverlapDecorator(spanCount, horizontalSpacing, verticalSpacing));
        }

        //add dynamic padding to the end of RecyclerView
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The integer division happens first. A height of 600 with spanCount 3 gives 600 /
                // 6 = 100, and 100 / sqrt(3) truncates to 57. That padding goes on the right when
                // horizontal and on the bottom otherwise.
                int padding = (int) ((getHeight() / (spanCount * 2) / (Math.sqrt(3))));
                if (orientation == HORIZONTAL) {
                    setPadding(0, 0, padding, 0);
                } else {
                    setPadding(0, 0, 0, padding);
                }
                // The listener removes itself after the first layout pass, so the padding is set
                // only once, from that height. Before API 16 the removal method is
                // removeGlobalOnLayoutListener.
                ViewTreeObserver obs = getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        invalidate();
    }
}
