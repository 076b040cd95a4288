/*
 * Renders a layer's text as a headline bitmap through the same pipeline as the bubble entity.
 * updateEntity gets a bitmap from createBitmap, recycles any replaced one, and resets the source
 * corners. drawContent paints that bitmap through the inherited matrix. It differs in four ways:
 * measurements use a limit of three canvas widths, the scaled width is capped at three canvas
 * widths, text that Util.containsIllegalCharacters flags is capped at 250 px, and the background
 * and tail are drawn only if those fields have been set. resetFont clears the cached width and
 * height so the next rebuild measures the text again.
 */
package la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.Pair;

import la.blend.android.models.motionview.BubbleLayer;
import la.blend.android.utils.FontProvider;
import la.blend.android.utils.ScreenUtils;
import la.blend.android.utils.Util;

public class GenieHeadlineEntity extends GenieMotionEntity {

    @NonNull
    private final TextPaint textPaint;
    @Nullable
    NinePatchDrawable bgDrawable;
    Drawable tailDrawable;
    @NonNull
    private final FontProvider fontProvider;
    @Nullable
    private Bitmap bitmap;
    private String TAG = GenieHeadlineEntity.class.getSimpleName();
    float initialTextSize = 0f;
    /**
     * Results of the previous createBitmap call. Zero or empty means there was no earlier call.
     * lastHeight leaves out the tail.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private float lastTextViewSize = 0f;
    private String lastText = "";
    int tailSize = 0;
    Context context;

    //--------------------------------------------
    // Main
    //--------------------------------------------
    public GenieHeadlineEntity(@NonNull final BubbleLayer layer, @IntRange(from = 1) final int canvasWidth, @IntRange(from = 1) final int canvasHeight, @NonNull final FontProvider fontProvider, Context context) {
        super(layer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        this.context = context;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        initialTextSize = ScreenUtils.convertDpToPixel(layer.getFont().getSize(), context);
        tailSize = ScreenUtils.convertDpToPixel(20, context);
        // Builds the first bitmap. Passing false skips re-centering.
        updateEntity(false);
    }

    //--------------------------------------------
    // Update
    //--------------------------------------------
    public void updateEntity(final boolean reloadData) {
        // Taken before the rebuild so the resized entity can be put back at the same center when
        // reloadData is true.
        final PointF absoluteCenter = absoluteCenter();

        // create bitmap
        final Bitmap oldBitmap = bitmap;
        final Bitmap newBitmap = createBitmap(getLayer(), bitmap);
        // A reused bitmap is the same object and must not be recycled.
        if (oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        bitmap = newBitmap;

        // and update
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        // Bitmap corners as (x, y) pairs, clockwise from top-left, for the inherited matrix.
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

        if (reloadData) {
            moveCenterTo(absoluteCenter);
        }
    }

    @NonNull
    private Bitmap createBitmap(@NonNull BubbleLayer layer, @Nullable Bitmap oldBitmap) {
        // Dp-based font size on the first call, then the last painted pixel size. This way a scale
        // already applied carries forward.
        float textSize = lastTextViewSize == 0f ? ScreenUtils.convertDpToPixel(layer.getFont().getSize(), context) : lastTextViewSize;
        float newTextSize = textSize * layer.getScale();
        boolean isUniCode = false;
        // Gates the 250 px text-size cap below.
        isUniCode = Util.containsIllegalCharacters(layer.getText());

        final Pair<Integer, Integer> computedTextViewSize = Util.getTextSizes(context, layer.getText(), (int) textSize, fontProvider.getTypeface(layer.getFont().getTypeface()), canvasWidth * 3);
        int width = lastWidth == 0 ? computedTextViewSize.first : lastWidth;
        int height = lastHeight == 0 ? computedTextViewSize.second : lastHeight;

        float scale = layer.getScale();

        int txtHeight = computedTextViewSize.second;
        scale = layer.getScale();

        float bitmapScale = layer.getBitmapScale();
        // Caps the scaled width at three canvas widths. Example: canvasWidth 1000, width 1500 and
        // bitmapScale 2.5 give 3750 > 3000, so bitmapScale becomes 3000 / 1500 = 2.0.
        if ((int) (width * layer.getBitmapScale()) > canvasWidth * 3) {
            bitmapScale = 3 * canvasWidth / (float) width;
            Log.e(TAG, "scale factor: " + bitmapScale);
        }
        // unscaled values, used again when the text size is capped below
        final int baseWidth = width;
        final float baseTextSize = textSize;
        width = (int) (width * bitmapScale);
        textSize = textSize * bitmapScale;

        // Example: baseTextSize 80 scaled by 4 gives 320 > 250. The scale becomes 250 / 80 =
        // 3.125, so textSize is 250 and width is baseWidth × 3.125.
        if (isUniCode && textSize > 250) {
            scale = 250 / baseTextSize;
            width = (int) (baseWidth * scale);
            textSize = scale * baseTextSize;
        }
        // Measured at the painted text size. It is used as the wrap width only when the text has
        // changed.
        final Pair<Integer, Integer> innertextViewSize = Util.getTextSizes(context, layer.getText(), (int) textSize, fontProvider.getTypeface(layer.getFont().getTypeface()), canvasWidth * 3);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(layer.getFont().getColor());
        textPaint.setTypeface(fontProvider.getTypeface(layer.getFont().getTypeface()));
        textPaint.setAntiAlias(true);

        if (!layer.getText().equals(lastText))
            width = innertextViewSize.first;
        final StaticLayout textLayout = new StaticLayout(layer.getText(), textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 1f, true);
        int textHeight = textLayout.getHeight();
        Log.e(TAG, "StaticLayout W: " + textLayout.getWidth() + " h: " + textLayout.getHeight());
        width = textLayout.getWidth();
        // Text height plus 10 dp padding above and below, plus the tail.
        height = textHeight + (ScreenUtils.convertDpToPixel(10, context) * 2) + tailSize;
        lastWidth = width;
        lastHeight =  ScreenUtils.convertDpToPixel(10, context) * 2 + textHeight;
        // Truncated, then used as the starting size on the next rebuild.
        lastTextViewSize = (int) textSize;
        lastText = layer.getText();

        final Bitmap bitmap;
        // Reused only on an exact size match, and cleared to transparent before redrawing.
        if (oldBitmap != null && oldBitmap.getWidth() == width && oldBitmap.getHeight() == height) {
            oldBitmap.eraseColor(0x00000000);
            bitmap = oldBitmap;
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        // The scale is now folded into the text size and the cache, so it is reset to keep the
        // next rebuild from applying it again.
        layer.setBitmapScale(1f);
        Canvas newCanvas = new Canvas(bitmap);
        if (bgDrawable != null) {
            int textRelatedHeight = ScreenUtils.convertDpToPixel(10, context) * 2  + textHeight;
            bgDrawable.setBounds(0, 0, width, textRelatedHeight);
            bgDrawable.draw(newCanvas);
        }
        if (tailDrawable != null) {
            int xCoordTail = (width - tailSize) / 2;
            // The tail top sits 12 dp plus the text height down, which is 8 dp inside the
            // background's bottom edge.
            int yCoordTail = ScreenUtils.convertDpToPixel(12, context) + textHeight;
            tailDrawable.setBounds(0, 0, tailSize, tailSize);
            newCanvas.translate(xCoordTail,yCoordTail);
            tailDrawable.draw(newCanvas);
            newCanvas.translate(-xCoordTail, -yCoordTail);
        }
        newCanvas.save();
        if (textHeight <= height)
            newCanvas.translate(0, (height - tailSize - textHeight) / 2);
        this.layer.setBitmapScale(1f);
        textLayout.draw(newCanvas);
        newCanvas.restore();

        return bitmap;
    }

    //--------------------------------------------
    // Layer
    //--------------------------------------------
    @Override
    @NonNull
    public BubbleLayer getLayer() {
        return (BubbleLayer) layer;
    }

    //--------------------------------------------
    // Drawing
    //--------------------------------------------
    @Override
    protected void drawContent(@NonNull Canvas canvas, @Nullable Paint drawingPaint) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, drawingPaint);
        }
    }

    @Override
    public int getWidth() {
        // Reports 0 while there is no bitmap.
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public void updateEntity() {
        updateEntity(true);
    }

    /**
     * Forces the next rebuild to measure the text again. lastTextViewSize is kept, so the font's
     * dp size is not re-read.
     */
    public void resetFont() {
        lastWidth = 0;
        lastHeight = 0;
    }

    @Override
    public void release() {
        // The reference is kept after recycling, so the entity cannot be drawn afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
