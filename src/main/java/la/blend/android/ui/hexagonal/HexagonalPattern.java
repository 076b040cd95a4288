package la.blend.android.ui.hexagonal;

/**
 * Walks a hexagonal spiral out from a centre and reports each slot once, in order, through
 * closure. Single use: positionIndex and reachedLastPosition are never reset.
 */
public class HexagonalPattern {

    int maxRadius;
    int sideNumber = 6;
    int size; // number of items
    int itemSize; // view size
    int itemSpacingPlusItemSize; // view size plus its spacing

    HexagonalPosition currentPosition;
    HexagonalDirection directionFromCenter;
    int positionIndex;
    boolean reachedLastPosition;

    public HexagonalPattern(int size, int spacing, int itemSize){
        this.size = size;
        this.itemSize = itemSize;
        // Distance between neighbouring centres. With radius 40 from HexagonalView: 80 + 20 - 8 =
        // 92.
        this.itemSpacingPlusItemSize = itemSize + spacing - 8;
        this.maxRadius = size/6 + 1;
        this.directionFromCenter = new HexagonalDirection(HexagonalDirection.Direction.right);
    }

    /*
    * Build layers from center and by 6 direction, calculate grid size
    */
    public int sizeForGridSize() {
        int sum = 0;

        // count the rings needed to hold all items
        int i = 0;
        // Leaves i as the layer count, centre included. For 57 items the loop stops at
        // 1+6+12+18+24 = 61, so i = 5 and the result is 2*5*92 = 920. Zero items return 0.
        while (sum < size) { if (i==0){sum += i + 1;} else {sum += sideNumber*i;} i += 1;} // 1 + 6 + 12 + 18 + 24 ...

        // closed-form estimate of the ring count (result not used)
        Math.ceil((-1.0 + Math.sqrt(1 - 4 * (-size / 3))) / 2.0 + 1.0);

        // size of one side is the radius of hexagon circle, and the size of hexagon
        // is 2 the radius

        return 2 * i * this.itemSpacingPlusItemSize;
    }

    public void createGrid(HexagonalPoint rootCenter) {

        start(rootCenter);

        // total number of rings needed is depending on the request size (list size)
        for (int i = 0; i <= maxRadius; i++) {

            if (reachedLastPosition) {
                break;
            }

            // looping over the 6 sides of the ring
            createRing(i);

            // move to next ring
            jumpToNextRing();
        }

    }

    private void jumpToNextRing() {
        // createRing stops one rightUp step short of its starting corner. Two rows up from there
        // is the next layer's leftUp corner.
        setPosition(new HexagonalPosition(new HexagonalPoint(currentPosition.center.x, currentPosition.center.y - (itemSpacingPlusItemSize * 2)), currentPosition.ring + 1));
    }

    private void createRing(int ring) {
        // move in rings from center
        // by 6 directions

        for (int i = 0; i < sideNumber; i++) {
            for (int j = 0; j <= ring; j += 1) {
                // the last step on the rightUp side is skipped
                if (j == ring && directionFromCenter.getValue() == HexagonalDirection.Direction.rightUp) { continue; }
                setPosition(new HexagonalPosition(neighbor(currentPosition.center, directionFromCenter), ring + 1));
            }
            // directionFromCenter carries over between layers. After six turns it is back at
            // right, so every layer starts by walking right.
            directionFromCenter.move(); // next side
        }
    }

    HexagonalPoint neighbor(HexagonalPoint point, HexagonalDirection direction) {
        // calculate neighbor position based on current
        HexagonalPoint directed = direction.direction();
        return new HexagonalPoint(
            point.x + (directed.x * itemSpacingPlusItemSize),
            point.y + (directed.y * itemSpacingPlusItemSize)
        );
    }

    private void start(HexagonalPoint rootCenter) {
        // now just move to the left up to prepare to move in rings
        setPosition(new HexagonalPosition(rootCenter, 0)); // center: 0
        // Index 1 is the leftUp neighbour, the corner where the first layer's walk begins.
        setPosition(new HexagonalPosition(neighbor(currentPosition.center, new HexagonalDirection(HexagonalDirection.Direction.leftUp)), 1)); // ring: 1
    }

    private void setPosition(HexagonalPosition position) {

        // After size slots, the next call only sets reachedLastPosition. currentPosition stays
        // put, so no later step reaches closure.
        if (positionIndex < size) {
            // set data only up to the list size
            currentPosition = position;
            // initialize new location
            closure.repositionCenter(currentPosition.center, currentPosition.ring, positionIndex);
            positionIndex += 1;
        }
        else {
            // appears to be it was the last position
            reachedLastPosition = true;
        }

    }

    public interface Closure {
        // for each center
        void repositionCenter(HexagonalPoint center, int ring, int index);
    }
    public Closure closure;
}
