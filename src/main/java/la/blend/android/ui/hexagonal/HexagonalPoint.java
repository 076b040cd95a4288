/*
 * Mutable float x/y pair, used both as a grid center and as a direction offset.
 */
package la.blend.android.ui.hexagonal;

public class HexagonalPoint {

    public HexagonalPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float x;
    public float y;

}
