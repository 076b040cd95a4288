// Part of the stand-in for com.abed:hexagonrecyclerview (not served): offsets for a hexagon grid
// whose lines alternate between spanCount - 1 and spanCount items. Items of a line are spaced
// apart, and every line after the first is pulled into the line before it so the hexagons nest.
package com.abed.hexagonrecyclerview.controller;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class OverlapDecorator extends RecyclerView.ItemDecoration {

    private final int spanCount;
    /** Gap between neighbouring items of a line, in pixels. */
    private final float gap;
    /** How far each line overlaps the line before it, in pixels. */
    private final float overlap;
    private final boolean vertical;

    OverlapDecorator(int spanCount, float gap, float overlap, boolean vertical) {
        this.spanCount = spanCount;
        this.gap = gap;
        this.overlap = overlap;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int halfGap = (int) (gap / 2);
        boolean pulled = lineOf(position) > 0;
        if (vertical) {
            outRect.left = halfGap;
            outRect.right = halfGap;
            outRect.top = pulled ? -(int) overlap : 0;
        } else {
            outRect.top = halfGap;
            outRect.bottom = halfGap;
            outRect.left = pulled ? -(int) overlap : 0;
        }
    }

    /** Lines come in pairs: spanCount - 1 items, then spanCount items. */
    private int lineOf(int position) {
        int itemsInTwoLines = spanCount * 2 - 1;
        int pair = position / itemsInTwoLines;
        int inPair = position % itemsInTwoLines;
        return pair * 2 + (inPair < spanCount - 1 ? 0 : 1);
    }
}
