/*
 * Renders a layer's text into a speech-bubble bitmap made of three parts: a nine-patch background
 * sized to the text plus padding, a square tail drawable centered below it, and the text laid out
 * centered inside. updateEntity gets a new or reused bitmap from createBitmap, recycles the one it
 * replaces, and sets the source corner points from the bitmap size. drawContent then paints that
 * bitmap through the inherited matrix. createBitmap keeps the last width, height, text size and
 * text between calls, so each rebuild starts from the previous result rather than a fresh
 * measurement. The constructor calls updateEntity(false), so a bitmap exists before the first draw
 * or size query.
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

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.models.motionview.BubbleLayer;
import la.blend.android.utils.FontProvider;
import la.blend.android.utils.ScreenUtils;
import la.blend.android.utils.Util;

public class GenieBubbleEntity extends GenieMotionEntity {

    @NonNull
    private final TextPaint textPaint;
    @NonNull
    private final FontProvider fontProvider;
    @Nullable
    private Bitmap bitmap;
    private String TAG = GenieBubbleEntity.class.getSimpleName();
    float initialTextSize = 0f;
    /**
     * Results of the previous createBitmap call. A zero or empty value means there was no earlier
     * call, so the text is measured instead. lastHeight leaves out the tail.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    private float lastTextViewSize = 0f;
    private String lastText = "";
    /**
     * Side length of the square tail in pixels (20 dp). It is also added to the bitmap height.
     */
    int tailSize = 0;
    NinePatchDrawable bgDrawable;
    Drawable tailDrawable;
    Context context;

    //--------------------------------------------
    // Main
    //--------------------------------------------
    public GenieBubbleEntity(@NonNull final BubbleLayer layer, @IntRange(from = 1) final int canvasWidth, @IntRange(from = 1) final int canvasHeight, @NonNull final FontProvider fontProvider, Context context) {
        super(layer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        this.context = context;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The cast requires the bubble resource to be a nine-patch, otherwise a ClassCastException
        // is thrown here.
        bgDrawable = (NinePatchDrawable) GeniesApplication.getApplication().getResources().getDrawable(R.drawable.bubble);
        tailDrawable = GeniesApplication.getApplication().getResources().getDrawable(R.drawable.centertail);
        initialTextSize = ScreenUtils.convertDpToPixel(layer.getFont().getSize(), context);
        tailSize = ScreenUtils.convertDpToPixel(20, context);
        // Passing false skips moveCenterTo, so the new entity is not re-centered.
        updateEntity(false);
    }

    //--------------------------------------------
    // Update
    //--------------------------------------------
    public void updateEntity(final boolean reloadData) {
        // Taken before the rebuild so that, when reloadData is true, the resized entity is moved
        // back to the same center.
        final PointF absoluteCenter = absoluteCenter();

        // create bitmap
        final Bitmap oldBitmap = bitmap;
        final Bitmap newBitmap = createBitmap(getLayer(), bitmap);
        // Recycled only when createBitmap returned a different bitmap. A reused bitmap was erased
        // and redrawn in place and must stay alive.
        if (oldBitmap != null && oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        bitmap = newBitmap;

        // and update
        final float width = bitmap.getWidth();
        final float height = bitmap.getHeight();
        // Corners as (x, y) pairs, clockwise from top-left. The inherited matrix maps them onto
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

        if (reloadData) {
            moveCenterTo(absoluteCenter);
        }
    }

    @NonNull
    private Bitmap createBitmap(@NonNull BubbleLayer layer, @Nullable Bitmap oldBitmap) {
        // On the first call the font size is converted from dp to pixels. Later calls reuse the
        // size painted last time, so a bitmapScale already applied is kept and not applied again.
        float textSize = lastTextViewSize == 0f ? ScreenUtils.convertDpToPixel(layer.getFont().getSize(), context) : lastTextViewSize;
        float newTextSize = textSize * layer.getScale();

        final Pair<Integer, Integer> computedTextViewSize = Util.getTextSizes(context, layer.getText(), (int) textSize, fontProvider.getTypeface(layer.getFont().getTypeface()), canvasWidth);
        // Once a previous size exists, it wins over the measurement.
        int width = lastWidth == 0 ? computedTextViewSize.first : lastWidth;
        int height = lastHeight == 0 ? computedTextViewSize.second : lastHeight;

        float scale = layer.getScale();

        int txtHeight = computedTextViewSize.second;
        scale = layer.getScale();

        float bitmapScale = layer.getBitmapScale();
        // Caps the scaled width at twice the canvas width. Example: canvasWidth 1000, width 800
        // and bitmapScale 3 give 2400 > 2000, so bitmapScale becomes 2000 / 800 = 2.5 and width
        // becomes 2000.
        if ((int) (width * layer.getBitmapScale()) > canvasWidth * 2) {
            bitmapScale = canvasWidth * 2 / (float) width;
            Log.e(TAG, "scale factor: " + bitmapScale);
        }
        width = (int) (width * bitmapScale);
        textSize = textSize * bitmapScale;
        // Re-measured at the scaled text size, with a limit of ten canvas widths.
        final Pair<Integer, Integer> innertextViewSize = Util.getTextSizes(context, layer.getText(), (int) textSize, fontProvider.getTypeface(layer.getFont().getTypeface()), canvasWidth * 10);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(layer.getFont().getColor());
        textPaint.setTypeface(fontProvider.getTypeface(layer.getFont().getTypeface()));
        textPaint.setAntiAlias(true);

        // Only changed text takes the freshly measured width. Unchanged text keeps the scaled
        // previous width, so its lines break as before.
        if (!layer.getText().equals(lastText))
            width= innertextViewSize.first;

        final StaticLayout textLayout = new StaticLayout(layer.getText(), textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 1f, true);
        int textHeight = textLayout.getHeight();
        Log.e(TAG, "StaticLayout W: " + textLayout.getWidth() + " h: " + textLayout.getHeight());
        width = textLayout.getWidth();
        // Bitmap height is the text height plus 10 dp padding above and below, plus the tail. At 2
        // px per dp with text 100 px high: 100 + 40 + 40 = 180.
        height = textHeight + ((ScreenUtils.convertDpToPixel(10, context) * 2)) + tailSize;

        lastWidth = width;
        lastHeight =  ScreenUtils.convertDpToPixel(10, context) * 2 + textHeight;
        // Truncated to a whole pixel size and reused as the starting size on the next call.
        lastTextViewSize = (int) textSize;
        lastText = layer.getText();

        final Bitmap bitmap;
        // Reused only on an exact size match, and cleared to transparent first so old pixels do
        // not show through.
        if (oldBitmap != null && oldBitmap.getWidth() == width && oldBitmap.getHeight() == height) {
            oldBitmap.eraseColor(0x00000000);
            bitmap = oldBitmap;
        } else {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        // The scale is now folded into the text size and the cached width, so it is reset to 1 to
        // keep the next rebuild from applying it twice.
        layer.setBitmapScale(1f);
        Canvas newCanvas = new Canvas(bitmap);
        if (bgDrawable != null) {
            int textRelatedHeight = ScreenUtils.convertDpToPixel(10, context) * 2  + textHeight;
            // Covers only the padded text area. The bottom tailSize pixels are left for the tail.
            bgDrawable.setBounds(0, 0, width, textRelatedHeight);
            bgDrawable.draw(newCanvas);
        }
        if (tailDrawable != null) {
            int xCoordTail = (width - tailSize) / 2;
            // The tail starts 12 dp plus the text height down, which is 8 dp above the
            // background's bottom edge (20 dp plus the text height), so the two overlap.
            int yCoordTail = ScreenUtils.convertDpToPixel(12, context) + textHeight;
            tailDrawable.setBounds(0, 0, tailSize, tailSize);
            // The tail is drawn at origin-based bounds after a translate, and the translate is
            // then undone so the text offset below starts from the top-left.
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
        // Rebuilds and moves the entity back to its previous center.
        updateEntity(true);
    }

    @Override
    public void release() {
        // Recycles the bitmap but keeps the reference. Drawing a recycled bitmap throws, so the
        // entity is not usable after this.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
