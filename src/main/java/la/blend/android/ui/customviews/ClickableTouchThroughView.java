/*
 * A RelativeLayout subclass whose constructors only forward to the superclass. Its one change in
 * behaviour is setOnClickListener. The listener passed in lands in a package-visible field and is
 * never registered with the View through this call, so the view gets no click handling from it.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ClickableTouchThroughView extends RelativeLayout {

    private float y1 = 0;
    public float x1 = 0;
    private long t1=0;
    private long t2;
    private float x2;
    private float y2;
    /**
     * Written only by setOnClickListener; passing null clears it, and other classes in this
     * package can read it directly.
     */
    View.OnClickListener onClickListener;
    private long CLICK_DURATION = 2000;


    private String TAG = ClickableTouchThroughView.class.getSimpleName();

    public ClickableTouchThroughView(Context context) {
        super(context);
    }

    public ClickableTouchThroughView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTouchThroughView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // stores the listener instead of passing it to the view
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {

        this.onClickListener = onClickListener;
    }
}
