package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import la.blend.android.models.motionview.Layer;

/**
 * Something drawn on a MotionView and moved, scaled and rotated through its layer. Subclasses
 * draw their content with matrix, which maps content pixels to canvas pixels.
 */
public abstract class MotionEntity {

    @NonNull
    protected final Layer layer;

    /**
     * Rebuilt from the layer before every draw and hit test.
     */
    protected final Matrix matrix = new Matrix();

    /**
     * Corners of the content in content pixels, clockwise from top-left, as x/y pairs. Subclasses
     * fill it when their content size changes.
     */
    protected final float[] srcPoints = new float[10];

    protected int canvasWidth;
    protected int canvasHeight;

    /**
     * Fixed scale from content pixels to canvas pixels, applied before the layer's scale. 1 draws
     * the content at its own size.
     */
    protected float holyScale = 1f;

    public MotionEntity(@NonNull Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    @NonNull
    public Layer getLayer() {
        return layer;
    }

    /**
     * Order: fit scale, move to the layer position, then the layer's scale and rotation about the
     * entity's centre.
     */
    protected void updateMatrix() {
        PointF center = absoluteCenter();
        matrix.reset();
        matrix.postScale(holyScale, holyScale);
        matrix.postTranslate(layer.getX(), layer.getY());
        matrix.postScale(layer.getScale(), layer.getScale(), center.x, center.y);
        matrix.postRotate(layer.getRotationInDegrees(), center.x, center.y);
    }

    /**
     * Centre of the entity in canvas pixels. Scale and rotation pivot on it, so they do not move
     * it.
     */
    @NonNull
    public PointF absoluteCenter() {
        float centerX = layer.getX() + getWidth() * holyScale * 0.5f;
        float centerY = layer.getY() + getHeight() * holyScale * 0.5f;
        return new PointF(centerX, centerY);
    }

    public void moveCenterTo(@NonNull PointF moveToCenter) {
        PointF currentCenter = absoluteCenter();
        layer.postTranslate(moveToCenter.x - currentCenter.x, moveToCenter.y - currentCenter.y);
    }

    public void moveToCanvasCenter() {
        moveCenterTo(new PointF(canvasWidth * 0.5f, canvasHeight * 0.5f));
    }

    /**
     * True when the canvas point falls on the entity's content, with scale and rotation applied.
     */
    public boolean pointInLayerRect(@NonNull PointF point) {
        updateMatrix();
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] contentPoint = {point.x, point.y};
        inverse.mapPoints(contentPoint);
        return contentPoint[0] >= 0 && contentPoint[0] <= getWidth()
                && contentPoint[1] >= 0 && contentPoint[1] <= getHeight();
    }

    public void draw(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        updateMatrix();
        canvas.save();
        drawContent(canvas, drawingPaint);
        canvas.restore();
    }

    protected abstract void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint);

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Frees the content, e.g. recycles bitmaps. The entity must not be drawn afterwards.
     */
    public abstract void release();
}
