/*
 * Sets each grid item's horizontal insets from the column derived from its adapter position, and
 * sets no vertical insets.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spanCount;
    int spacing;
    boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // With spanCount 3 and spacing 20, position 4 is column 1 and gets 10 on each side;
        // columns 0 and 2 get 20 on their outer side only. Column 3 and up, or a position of -1,
        // match no branch, so outRect keeps the values it came in with.
        int column = position % spanCount; // item column

        if (column == 0) {
            outRect.left = spacing;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (column == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (column == 2) {
            outRect.left = 0;
            outRect.right = spacing;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
