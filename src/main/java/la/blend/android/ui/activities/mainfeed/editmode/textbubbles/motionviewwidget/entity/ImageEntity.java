/*
 * Wraps a fixed bitmap as a motion entity. The constructor records a scale that fits the bitmap
 * inside the canvas and sets the source corners from the bitmap size. Drawing goes through the
 * inherited matrix, and the reported width and height are the bitmap's own.
 */
package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import la.blend.android.models.motionview.Layer;

public class ImageEntity extends MotionEntity {

    //--------------------------------------------
    // Private Members
    //--------------------------------------------
    @NonNull
    private final Bitmap bitmap;

    //--------------------------------------------
    // Main
    //--------------------------------------------
    public ImageEntity(@NonNull final Layer layer, @NonNull final Bitmap bitmap, @IntRange(from = 1) final int canvasWidth, @IntRange(from = 1) final int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);

        // The caller's bitmap is kept by reference, so release recycles that same bitmap.
        this.bitmap = bitmap;

        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();

        // The smaller ratio, so the whole bitmap fits the canvas. Example: canvas 1080×1920 and
        // bitmap 2160×1080 give min(0.5, 1.78) = 0.5.
        holyScale = Math.min(canvasWidth * 1.0f / width, canvasHeight * 1.0f / height);

        // Corners as (x, y) pairs, clockwise from top-left, which the inherited matrix maps onto
        // the canvas.
        srcPoints[0] = 0;
        srcPoints[1] = 0;

        srcPoints[2] = width;
        srcPoints[3] = 0;

        srcPoints[4] = width;
        srcPoints[5] = height;

        srcPoints[6] = 0;
        srcPoints[7] = height;

        srcPoints[8] = 0;
        srcPoints[8] = 0;
    }

    //--------------------------------------------
    // Drawing
    //--------------------------------------------
    @Override
    public void drawContent(@NonNull final Canvas canvas, @Nullable final Paint drawingPaint) {
        canvas.drawBitmap(bitmap, matrix, drawingPaint);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    //--------------------------------------------
    // Utils
    //--------------------------------------------
    @Override
    public void release() {
        // After this call the bitmap cannot be drawn again, so the entity is done.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
