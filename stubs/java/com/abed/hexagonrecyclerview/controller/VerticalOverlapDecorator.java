// Stand-in for com.abed:hexagonrecyclerview VerticalOverlapDecorator (not served): a vertically
// scrolling hexagon grid; items are spaced horizontally and every row after the first is pulled up
// into the row above.
package com.abed.hexagonrecyclerview.controller;

public class VerticalOverlapDecorator extends OverlapDecorator {

    public VerticalOverlapDecorator(int spanCount, float horizontalSpacing, float verticalSpacing) {
        super(spanCount, horizontalSpacing, verticalSpacing, true);
    }
}
