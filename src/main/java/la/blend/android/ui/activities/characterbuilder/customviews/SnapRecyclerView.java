/*
 * Shows items in a horizontal list that snaps the nearest item to the center, and tracks the
 * adapter position of that centered item as the selection. When a scroll comes to rest, it reads
 * the snapped view's position, highlights that item's category name and reports the index to the
 * ActionListener. When a drag begins, every attached item goes back to normal style. Adapters that
 * implement IClickableAdapter get a click listener that scrolls the tapped item to the center, so
 * a tap ends in the same resting path. setAdapter resets the selection to 0 and reports it, so the
 * listener has to be set first.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import la.blend.android.R;
import la.blend.android.ui.activities.characterbuilder.adapter.CategoriesUtil;

/**
 * Keeps track of the selected item
 * Have the adapter implements IClickableAdapter to have view item clicks
 */
public class SnapRecyclerView extends RecyclerView {

    private final String TAG = "xxxx:SNAPRV " + getTag();


    /**
     * Attached to this view in init, which every constructor calls, and used both to find the
     * snapped view and to work out scroll distances.
     */
    private CenterSnapHelper snapHelper;
    private ActionListener listener;

    /**
     * Adapter position of the centered item, written by the idle handler, by setSelectedIndex and
     * by setAdapter.
     */
    private int selectedIndex;
    private int scrollPass = 2;

    private boolean darkTheme = false;

    public ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public SnapRecyclerView(Context context) {
        super(context);
        init();
    }

    public SnapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is horizontal and not reversed, and the style loops and snap lookups below
        // read children through this layout manager.
        this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        this.snapHelper = new CenterSnapHelper();
        this.snapHelper.attachToRecyclerView(this);

        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The listener is told at every rest, even when the snapped position is the same
                // as before.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Occurs when scrolling stops
                    View snapView = snapHelper.findSnapView(getLayoutManager());
                    selectedIndex = recyclerView.getChildAdapterPosition(snapView);
                    applyStyle();
                    if (listener != null) {
                        listener.onIndexSelected(selectedIndex);
                    }
                }
                // Dropping the highlight while a drag is in progress means no item looks selected
                // mid-scroll, and applyStyle puts it back once scrolling is idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Occurs when the scroll starts
                    // Reset all items to Normal style
                    for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
                        View view = getLayoutManager().getChildAt(i);
                        if (view != null) {
                            // Each item layout is expected to contain R.id.tv_category_name, and
                            // whatever findViewById returns is passed to CategoriesUtil.
                            TextView tv = view.findViewById(R.id.tv_category_name);
                            CategoriesUtil.setNormalStyle(tv);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters without IClickableAdapter still select by swiping, but taps on their items do
        // not scroll.
        if (adapter instanceof IClickableAdapter) {
            IClickableAdapter ada = (IClickableAdapter) adapter;
            ada.setClickListener(new ClickListener() {
                @Override
                public void onItemClicked(int position) {
                    scrollPass -= 1;
                    // The tap only starts a scroll, and the selection callback comes later when
                    // the scroll reaches the idle state.
                    SnapRecyclerView.this.setSelectedIndex(position);
                }
            });
        }
        // The listener must be set before setAdapter to receive this initial call. Index 0 matches
        // selectedIndex, which is reset here.
        super.setAdapter(adapter);
        selectedIndex = 0;
        // Inform the listener about the default selected element
        if (adapter != null && adapter.getItemCount() > 0 && listener != null) {
            listener.onIndexSelected(0);
        }
    }

    /**
     * Tapping the item that is already selected does nothing, because equal indexes return before
     * any scroll.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) return;
        this.selectedIndex = selectedIndex;
        // findViewByPosition returns null for a position that is not laid out at the moment.
        View view = getLayoutManager().findViewByPosition(selectedIndex);
        // The scroll is horizontal only, and when it settles the idle handler reads the snapped
        // view again and reports it.
        this.smoothScrollBy(this.snapHelper.getDistanceToCenter(getLayoutManager(), view), 0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        super.smoothScrollBy(dx, dy);
    }

    /**
     * centerViewIndex is compared with the loop counter, so it is a child index among the attached
     * views rather than an adapter position; if nothing matches, every item gets normal style.
     */
    private void applyStyle() {
        int centerViewIndex = snapHelper.findCenterViewIndex(getLayoutManager());
        for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
            View view = getLayoutManager().getChildAt(i);
            if(view != null) {
                if (i == centerViewIndex) {
                    TextView tv = view.findViewById(R.id.tv_category_name);
                    CategoriesUtil.setSelectedStyle(tv);

                } else {
                    TextView tv = view.findViewById(R.id.tv_category_name);
                    CategoriesUtil.setNormalStyle(tv);
                }
            }
        }
    }

    /**
     * setAdapter hands the adapter a ClickListener, and any position passed to it goes on to
     * setSelectedIndex.
     */
    public interface IClickableAdapter {
        void setClickListener(ClickListener clickListener);
        ClickListener getClickListener();
    }

    /**
     * A listener when an item is clicked
     */
    public interface ClickListener {

        void onItemClicked(int position);
    }

    /**
     * Receives the resting selection after each scroll, and 0 when a non-empty adapter is set.
     */
    public interface ActionListener {
        void onIndexSelected(int index);
    }
}
