// Part of the stand-in for com.abed:hexagonrecyclerview (not served): which line of the hexagon
// grid an item falls in.
package com.abed.hexagonrecyclerview.controller;

final class HexagonRows {

    private HexagonRows() {
    }

    /**
     * Lines come in pairs: spanCount - 1 items, then spanCount items.
     */
    static int rowOf(int position, int spanCount) {
        int itemsInTwoRows = spanCount * 2 - 1;
        int pair = position / itemsInTwoRows;
        int inPair = position % itemsInTwoRows;
        return pair * 2 + (inPair < spanCount - 1 ? 0 : 1);
    }
}
