/*
 * Mutable two-dimensional float vector. add, subtract and multiply build a new Vector2d and leave
 * both operands unchanged, while normalize rescales this instance in place and returns it for
 * chaining.
 */
package la.blend.android.ui.collision;

public class Vector2d {

    private float x, y;

    public Vector2d() {
        setX(0);
        setY(0);
    }

    public Vector2d(float x, float y) {
        setX(x);
        setY(y);
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getX() {
        return this.x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return this.y;
    }

    public void set(float x, float y) {
        setX(x);
        setY(y);
    }

    public float dot(Vector2d v) {
        return (getX() * v.getX() + getY() * v.getY());
    }

    public float getLength() {
        return (float) Math.sqrt(getX() * getX() + getY() * getY());
    }

    /**
     * Euclidean distance between the two points, e.g. (0,0) to (3,4) gives 5.
     */
    public float getDistance(Vector2d v) {
        return (float) Math.sqrt((v.getX() - getX()) * (v.getX() - getX()) + (v.getY() - getY()) * (v.getY() - getY()));
    }

    public Vector2d add(Vector2d v) {
        Vector2d out = new Vector2d();

        out.setX(getX() + v.getX());
        out.setY(getY() + v.getY());

        return out;
    }

    public Vector2d subtract(Vector2d v) {
        Vector2d out = new Vector2d();

        out.setX(getX() - v.getX());
        out.setY(getY() - v.getY());

        return out;
    }

    public Vector2d multiply(float f) {
        Vector2d out = new Vector2d();

        out.setX(getX() * f);
        out.setY(getY() * f);

        return out;
    }

    /**
     * Divides each component by the length, so (3,4) becomes (0.6,0.8); a zero vector stays (0,0)
     * instead of dividing by zero.
     */
    public Vector2d normalize() {
        float length = getLength();
        if (length != 0) {
            setX(getX() / length);
            setY(getY() / length);
        } else {
            setX(0);
            setY(0);
        }

        return this;
    }

    @Override
    public String toString() {
        return "X: " + getX() + " Y: " + getY();
    }

}
