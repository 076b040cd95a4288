/*
 * Lays out a fixed count of colored item views on a hexagonal grid, pops them in one after another
 * and zooms the whole view onto a tapped item. reloadData() builds one ItemView per index.
 * createHexagonalGrid() then sizes this layout from HexagonalPattern, whose closure hands back
 * each center in spiral order together with the index of the view to place. Taps read and update a
 * MultiSelector and alternate between zoomIn() and zoomOut(). The click listener needs viewsArray
 * and multiSelector, which exist only after reloadData() has run.
 */
package la.blend.android.ui.hexagonal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

import la.blend.android.utils.MultiSelector;

public class HexagonalView extends FrameLayout {

    /**
     * One entry per grid index; its color is fully opaque, with random red, green and blue drawn
     * from the enclosing view's Random when the item is created.
     */
    public class Item {

        public int index;

        int color =
            Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));

        public int getColor() { return color; }

    }

    Random random = new Random();

    private ArrayList<Item> dataSource;
    private ArrayList<ItemView> viewsArray;
    private MultiSelector multiSelector;

    private int contentViewSize;

    public interface Listener {
        void centerCalculated(float w, float h);
    }
    public Listener listener;

    public HexagonalView(Context context) { super(context); init(); }

    public HexagonalView(Context context, @Nullable AttributeSet attrs) { super(context, attrs); init(); }

    public HexagonalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HexagonalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); init(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // w/2 and h/2 are integer divisions, so an odd width such as 301 reports 150, not 150.5.
        if (this.listener != null) { listener.centerCalculated(w/2, h/2); }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Enabling drawing lets onDraw run for this FrameLayout, and turning clipping off keeps
     * children visible when the overshoot or the fivefold zoom pushes them past the bounds.
     */
    private void init() {
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
    }

    private OnClickListener itemViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            ItemView itemView = (ItemView)view;
            // Views are added in index order, so the list position is also the item index and the
            // selector position.
            int position = viewsArray.indexOf(itemView);
            // The state read before the update picks the branch: tapping an unselected view zooms
            // in around it, and tapping a selected one zooms back out.
            boolean isSelected = multiSelector.isSelected(position);

            itemView.setSelected(!isSelected);
            multiSelector.setSelectedPosition(position);

            // Zoom-out reverts the grid scale and the view just tapped.
            if (!isSelected) { zoomIn(getPivotPoint(itemView), itemView); }
            else { zoomOut(zoomInPivotPoint, itemView); }
        }
    };

    public void setDataSource(ArrayList<Item> dataArray) {
        this.dataSource = dataArray;
    }

    /**
     * itemViewSize is stored in the static ItemView.RADIUS, which the grid math reads, so it must
     * be set before createHexagonalGrid(); the selector and the view list are rebuilt, which drops
     * earlier selections.
     */
    public void reloadData(int itemViewSize) {
        // item radius
        ItemView.RADIUS = itemViewSize;

        // remove all items
        this.removeAllViews();

        // multi-select assigned
        multiSelector = new MultiSelector(true, null);

        // item views
        viewsArray = new ArrayList<>();

        // create an item view for each entry
        for (int i = 0; i < getDataSourceSize(); i++) {

            Item item = new Item(); item.index = i;
            ItemView itemView = new ItemView(this.getContext());
            itemView.setItem(item);
            // Views stay invisible until the pattern places them, so an index the pattern never
            // reaches stays hidden.
            itemView.setAlpha(0); // none at start

            // initial selection
            if (multiSelector.isSelected(i)) {
                itemView.setSelected(true);
            }

            itemView.setOnClickListener(itemViewClickListener);
            this.addView(itemView);

            viewsArray.add(itemView);
        }

        // items default layout
        createHexagonalGrid();
    }

    /**
     * Example with RADIUS 40: a gap of 20 and an item size of 80 give the pattern a step of 92.
     * For 57 items the ring loop ends at 5, so the side is 2*5*92 = 920, the layout is 1104 by 920
     * and the root corner is (512, 420).
     */
    private void createHexagonalGrid() {

        // half the radius used as gap size
        int gapSize = ItemView.RADIUS/2;
        int itemSize = ItemView.RADIUS*2;
        HexagonalPattern hexagonalPattern = new HexagonalPattern(getDataSourceSize(), gapSize, itemSize);

        hexagonalPattern.closure = new HexagonalPattern.Closure() {
            @Override
            public void repositionCenter(HexagonalPoint center, int ring, int index) {
                // place and animate the item view at this center
                positionAndAnimateItemView(center, ring, index);
            }
        };

        // calculate parent size, this will be needed to calculate grid items
        contentViewSize = hexagonalPattern.sizeForGridSize();

        // frame layout
        int layoutWidth = (int)(contentViewSize * HexagonalDirection.horizontalPadding);
        int layoutHeight = (int)(contentViewSize * HexagonalDirection.verticalPadding);

        // update the layout size adaptive to the grid size
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

        if (layoutParams == null) layoutParams = new ViewGroup.LayoutParams(layoutWidth, layoutHeight);
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        this.setLayoutParams(layoutParams);

        // position item at view center
        HexagonalPoint rootCenter = new HexagonalPoint(
            layoutWidth/2 - ItemView.RADIUS,
            layoutHeight/2 - ItemView.RADIUS
        );

        // now finally position the views in their places
        hexagonalPattern.createGrid(rootCenter);
    }

    /**
     * index runs from 0 to below the item count, matching viewsArray; each view grows from scale 0
     * to 1 with an overshoot, delayed 50 ms per index, so index 56 starts after 2800 ms.
     */
    private void positionAndAnimateItemView(HexagonalPoint center, int ring, int index) {

        final ItemView updateItemView = viewsArray.get(index);

        // initial adjust visual properties
        updateItemView.setX(center.x);
        updateItemView.setY(center.y);
        updateItemView.setAlpha(1);
        updateItemView.setScaleX(0); updateItemView.setScaleY(0);

        ObjectAnimator o1 = ObjectAnimator.ofFloat(updateItemView, "scaleX", 1),
            o2 = ObjectAnimator.ofFloat(updateItemView, "scaleY", 1);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.setDuration(500);
        set.play(o2).with(o1);
        set.setStartDelay(index * 50);
        set.start();

    }

    /**
     * Returns a fixed 57 regardless of dataSource; both the number of views created and the grid
     * size follow this value.
     */
    int getDataSourceSize() { return 57; }

    Point zoomInPivotPoint;
    ItemView zoomInItemView;

    /**
     * Setting the pivot first makes the fivefold scale grow around the tapped view's center, and
     * shrinking that view to 0.2 at the same time keeps its on-screen size at 5 * 0.2 = 1.
     */
    private void zoomIn(Point pivotPoint, final ItemView itemView) {

        this.setPivotX(pivotPoint.x); this.setPivotY(pivotPoint.y);
        zoomInPivotPoint = pivotPoint;
        zoomInItemView = itemView;

        ObjectAnimator
            o1 = ObjectAnimator.ofFloat(this, "scaleX", 5),
            o2 = ObjectAnimator.ofFloat(this, "scaleY", 5);

        final ObjectAnimator
            o3 = ObjectAnimator.ofFloat(itemView, "scaleX", 0.2f),
            o4 = ObjectAnimator.ofFloat(itemView, "scaleY", 0.2f);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(500);
        set.play(o2).with(o1).with(o3).with(o4);
        set.start();
    }

    /**
     * Child getX/getY are in this view's coordinates, so the center works directly as this view's
     * pivot; a view at x 512 that is 80 wide gives 552.
     */
    Point getPivotPoint(ItemView itemView) {
        return new Point((int)(itemView.getX() + itemView.getWidth()/2), (int)(itemView.getY() + itemView.getHeight()/2));
    }

    /**
     * Returns this view and the given item to scale 1 over 500 ms; the pivot from the last
     * zoomIn() stays set, so the shrink heads back around the same point.
     */
    private void zoomOut(Point pivotPoint, ItemView itemView) {

        ObjectAnimator
            o1 = ObjectAnimator.ofFloat(this, "scaleX", 1),
            o2 = ObjectAnimator.ofFloat(this, "scaleY", 1);

        final ObjectAnimator
            o3 = ObjectAnimator.ofFloat(itemView, "scaleX", 1f),
            o4 = ObjectAnimator.ofFloat(itemView, "scaleY", 1f);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new FastOutSlowInInterpolator());
        set.setDuration(500);
        set.play(o2).with(o1).with(o3).with(o4);
        set.start();
    }

}
