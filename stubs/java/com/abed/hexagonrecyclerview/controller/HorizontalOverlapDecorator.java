// Stand-in for com.abed:hexagonrecyclerview HorizontalOverlapDecorator (not served): offsets for a
// horizontally scrolling hexagon grid whose columns alternate between spanCount - 1 and spanCount
// items. Items are spaced vertically, and every column after the first is pulled left into the
// column before it so the hexagons nest.
package com.abed.hexagonrecyclerview.controller;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalOverlapDecorator extends RecyclerView.ItemDecoration {

    private final int spanCount;
    /** How far each column overlaps the column before it, in pixels. */
    private final float horizontalSpacing;
    /** Gap between neighbouring items of a column, in pixels. */
    private final float verticalSpacing;

    public HorizontalOverlapDecorator(int spanCount, float horizontalSpacing, float verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int halfGap = (int) (verticalSpacing / 2);
        outRect.top = halfGap;
        outRect.bottom = halfGap;
        if (HexagonRows.rowOf(position, spanCount) > 0) {
            outRect.left = -(int) horizontalSpacing;
        }
    }
}
