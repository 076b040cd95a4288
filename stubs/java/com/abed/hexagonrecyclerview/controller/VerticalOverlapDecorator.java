// Stand-in for com.abed:hexagonrecyclerview VerticalOverlapDecorator (not served): offsets for a
// vertically scrolling hexagon grid whose rows alternate between spanCount - 1 and spanCount
// items. Items are spaced horizontally, and every row after the first is pulled up into the row
// above so the hexagons nest.
package com.abed.hexagonrecyclerview.controller;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalOverlapDecorator extends RecyclerView.ItemDecoration {

    private final int spanCount;
    /** Gap between neighbouring items of a row, in pixels. */
    private final float horizontalSpacing;
    /** How far each row overlaps the row before it, in pixels. */
    private final float verticalSpacing;

    public VerticalOverlapDecorator(int spanCount, float horizontalSpacing, float verticalSpacing) {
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
        int halfGap = (int) (horizontalSpacing / 2);
        outRect.left = halfGap;
        outRect.right = halfGap;
        if (HexagonRows.rowOf(position, spanCount) > 0) {
            outRect.top = -(int) verticalSpacing;
        }
    }
}
