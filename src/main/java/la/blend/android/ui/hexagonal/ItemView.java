/*
 * Shows one hexagonal-grid item as a fixed-size circle, with a text label and an image inflated
 * from a layout. The static RADIUS sets the size of every instance: onMeasure forces a 2*RADIUS
 * square, and onDraw fills a circle in the item's color, adding a red ring while selected. setItem
 * must run before the first draw, because onDraw reads the item's color. setSelected records the
 * state, dims the image to half alpha when unselected, and lets the view redraw.
 */
package la.blend.android.ui.hexagonal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import la.blend.android.R;

public class ItemView extends FrameLayout
implements ISelectableView
{
    /**
     * Shared by every ItemView and must be set before measuring, since 0 gives a 0x0 view; with
     * 50, each view measures 100x100.
     */
    public static int   RADIUS;

    private boolean     selected;
    private TextView    textView;
    private ImageView   imageView;
    private HexagonalView.Item  item;

    public ItemView(Context context) { super(context); init();}

    public ItemView(Context context, @Nullable AttributeSet attrs)
    { super(context, attrs); init();}

    public ItemView(Context context
            , @Nullable AttributeSet attrs, int defStyleAttr)
    { super(context, attrs, defStyleAttr); init(); }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemView(Context context, @Nullable AttributeSet attrs
            , int defStyleAttr, int defStyleRes)
    { super(context, attrs, defStyleAttr, defStyleRes); init();}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's specs and requests exactly 2*RADIUS both ways, so the view and its
        // inflated children always get a square.
        int size = MeasureSpec.makeMeasureSpec(RADIUS*2, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(item.color);
        // Inset by 2 pixels from the half-size, so the fill sits inside the ring drawn when
        // selected.
        canvas.drawCircle(RADIUS, RADIUS, RADIUS-2, paint);

        /** When selected draw stroke */
        if(selected)
        {
            paint = new Paint();
            paint.setColor(Color.parseColor("#ff0000"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            // A ring of radius RADIUS+2 with a 3-pixel stroke reaches past the bounds: for RADIUS
            // 50 it spans about 53.5 from a center 50 pixels from each edge.
            canvas.drawCircle(RADIUS, RADIUS, RADIUS+2, paint);
        }

        setClip();
    }

    private void init()
    {
        inflate(getContext(), R.layout.view_item_hexagonal, this);
        // FrameLayout skips onDraw otherwise, and the layout gives no background.
        setWillNotDraw(false);

        textView    = (TextView) findViewById(R.id.text_view);
        imageView   = (ImageView) findViewById(R.id.image_view);

        textView.setText("");

        // Must follow the lookups above, because setSelected sets the image alpha; with the field
        // still false, the image starts at 0.5.
        setSelected(selected);
    }

    /** Custom methods */
    public void setItem(HexagonalView.Item item)
    {
        this.item = item;
        // The label is the item index followed by a fixed city name, so index 3 gives "3 San
        // Francisco".
        if(null != textView) textView.setText(item.index + " San Francisco");
    }

    /** ISelectableView interface */
    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
        // Redraws the view, with or without the red ring, when the state changes.
        super.setSelected(selected);

        imageView.setAlpha(this.selected ? 1.0f : 0.5f);
    }

    @Override
    public boolean getSelected() { return this.selected; }

    /** local method */
    private void setSize()
    {
        // Reuses the existing params when present, otherwise creates a 2*RADIUS square, and
        // reapplies them so a new layout is requested.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if(null == layoutParams)
        {
            layoutParams = new LayoutParams(RADIUS*2, RADIUS*2);
        }else {
            layoutParams.width  = RADIUS * 2;
            layoutParams.height = RADIUS * 2;
        }
        setLayoutParams(layoutParams);
    }

    private void setClip()
    {
        // Stops this layout from clipping its children to its bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }
}
