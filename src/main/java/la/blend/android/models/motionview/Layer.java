package la.blend.android.models.motionview;

/**
 * Position, scale and rotation of one entity on a motion view canvas. x and y are the canvas
 * pixels of the entity's top-left corner before scale and rotation, which both pivot on the
 * entity's centre.
 */
public class Layer {

    static final float MIN_SCALE = 0.2f;
    static final float MAX_SCALE = 6f;

    private float x;
    private float y;
    private float scale = 1f;
    private float rotationInDegrees;

    /**
     * Extra factor for the next bitmap render of the entity. Entities reset it to 1 once the
     * bitmap carries it.
     */
    private float bitmapScale = 1f;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }

    public float getRotationInDegrees() {
        return rotationInDegrees;
    }

    public float getBitmapScale() {
        return bitmapScale;
    }

    public void setBitmapScale(float bitmapScale) {
        this.bitmapScale = bitmapScale;
    }

    /**
     * Multiplies the scale, kept between MIN_SCALE and MAX_SCALE. A pinch factor of 1.1 makes the
     * entity 10% larger.
     */
    public void postScale(float scaleFactor) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
    }

    /**
     * Adds degrees, clockwise positive, and keeps the result within -360 to 360.
     */
    public void postRotate(float degrees) {
        rotationInDegrees = (rotationInDegrees + degrees) % 360f;
    }

    public void postTranslate(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
