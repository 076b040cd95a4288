// Stand-in for com.abed:hexagonrecyclerview HorizontalOverlapDecorator (not served): a
// horizontally scrolling hexagon grid; items are spaced vertically and every column after the
// first is pulled left into the column before it.
package com.abed.hexagonrecyclerview.controller;

public class HorizontalOverlapDecorator extends OverlapDecorator {

    public HorizontalOverlapDecorator(int spanCount, float horizontalSpacing, float verticalSpacing) {
        super(spanCount, verticalSpacing, horizontalSpacing, false);
    }
}
