/*
 * Holds one of six hexagon directions, turns it clockwise on screen and converts it into a step
 * offset scaled by the shared padding modifiers. move() cycles right, rightDown, leftDown, left,
 * leftUp, rightUp and back to right, so six calls return to the start. direction() maps the
 * current value to an (x, y) step: sideways moves use the full horizontal padding, and diagonal
 * moves use half of it plus the full vertical padding. Negative y means up, and the static
 * paddings are shared by every instance.
 */
package la.blend.android.ui.hexagonal;

public class HexagonalDirection {

    // Direction lines & values:
    //
    //         leftUp  rightUp
    //           /\     /\
    //   left <     > <     >  right
    //          \ / \ / \ /
    //          leftDown rightDown
    //
    // by default right is 0, and each move() step makes +60 degrees clockwise rotation
    //
    public enum Direction {
        // is 6 steps result of 360 degree hexagon
        right,
        rightUp,
        leftUp,
        left,
        leftDown,
        rightDown
    }

    // modifiers to calculate the position of each item
    public static float horizontalPadding = 1.2f;
    public static float verticalPadding = 1f;

    Direction value;
    public Direction getValue() { return value; }

    HexagonalDirection(Direction direction) { value = direction; }

    public void move() {
        if (value == Direction.right) { value = Direction.rightDown; } else
        if (value == Direction.rightDown) { value = Direction.leftDown; } else
        if (value == Direction.leftDown) { value = Direction.left; } else
        if (value == Direction.left) { value = Direction.leftUp; } else
        if (value == Direction.leftUp) { value = Direction.rightUp; } else
        if (value == Direction.rightUp) { value = Direction.right; }
    }

    /**
     * With horizontalPadding 1.2 and verticalPadding 1, rightUp gives (0.6, -1) and right gives
     * (1.2, 0); callers multiply this by their step length in pixels.
     */
    public HexagonalPoint direction() {
        HexagonalPoint point = null;

        switch (value) {
            case right: point = new HexagonalPoint(1 * horizontalPadding, 0); break;
            case rightUp: point = new HexagonalPoint(horizontalPadding/2, -1 * verticalPadding); break;
            case rightDown: point = new HexagonalPoint(horizontalPadding/2, verticalPadding); break;
            case left: point = new HexagonalPoint(-1 * horizontalPadding, 0); break;
            case leftUp: point = new HexagonalPoint(-horizontalPadding/2, -1 * verticalPadding); break;
            case leftDown: point = new HexagonalPoint(-horizontalPadding/2, verticalPadding); break;
        }

        return point;
    }

}
