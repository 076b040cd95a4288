/*
 * A RelativeLayout that measures with its height constraint in both directions, so its width
 * follows its height.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareHorizontallyRelativeLayout extends RelativeLayout {
    public SquareHorizontallyRelativeLayout(Context context) {
        super(context);
    }

    public SquareHorizontallyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHorizontallyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SquareHorizontallyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the height spec as the width spec gives both dimensions the same constraint; for
        // example, an exact 200px height spec yields a 200px width, whatever width the parent
        // asked for.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
