/*
 * Pairs a point with its ring from the hexagon center, where ring 0 is the center item and outer
 * rings count upward.
 */
package la.blend.android.ui.hexagonal;

public class HexagonalPosition {

    HexagonalPoint center;
    int ring;

    public HexagonalPosition(HexagonalPoint c, int r) {
        this.center = c;
        this.ring = r;
    }

    public HexagonalPoint getCenter() { return center; }

    public int getRing() { return ring; }
}
