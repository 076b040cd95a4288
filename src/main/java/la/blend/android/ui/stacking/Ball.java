/*
 * Draws a filled circle whose bounding square starts at the view's top-left corner, for use as a
 * stackable ball. Radius and color come from chainable setters that return the same Ball, as in
 * setRadius(20).setColor(c). The setters do not request a redraw, so changes appear at the next
 * draw. No onMeasure is defined, so the view's size comes from its layout params rather than from
 * the radius.
 */
package la.blend.android.ui.stacking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class Ball extends View
{
    private int     radius;
    private int     color;

    public boolean  stop;


    public Ball(Context context) { super(context); }
    public Ball(Context context, @Nullable AttributeSet attrs)
    { super(context, attrs); }

    public Ball(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    { super(context, attrs, defStyleAttr); }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Ball(Context context, @Nullable AttributeSet attrs
            , int defStyleAttr, int defStyleRes)
    { super(context, attrs, defStyleAttr, defStyleRes); }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(this.color);
        // Centered at (radius, radius), so the circle fills a diameter-wide square from the
        // top-left corner.
        canvas.drawCircle(radius, radius, radius, paint);
    }

    /** Custom methods */
    public Ball setRadius(int radius)
    {
        this.radius = radius;
        return this;
    }

    public Ball setColor(int color)
    {
        this.color = color;
        return this;
    }

    public int  getRadius() { return this.radius; }

    public int  getDiameter() { return this.radius * 2; }

    public Point getCenter()
    {
        // Adds the radius to the current X and Y, which include translation, then truncates: x
        // 10.7 with radius 20 gives 30.
        return new Point((int) (getX() + radius), (int) (getY() + radius));
    }

    /** local methods */
    private void init()
    {

    }
}
