/*
 * A RelativeLayout that measures with its width constraint in both directions, so its height
 * follows its width.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareVerticallyRelativeLayout extends RelativeLayout {
    public SquareVerticallyRelativeLayout(Context context) {
        super(context);
    }

    public SquareVerticallyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareVerticallyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SquareVerticallyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec gives both dimensions the same constraint; for
        // example, an exact 300px width spec yields a 300px height, whatever height was requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
