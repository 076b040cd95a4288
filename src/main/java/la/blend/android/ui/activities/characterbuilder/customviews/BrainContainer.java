/*
 * A RelativeLayout subclass that adds no behavior of its own; each constructor passes its
 * arguments straight to the matching RelativeLayout constructor, so children are laid out exactly
 * as in a RelativeLayout.
 */
package la.blend.android.ui.activities.characterbuilder.customviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BrainContainer extends RelativeLayout {
    public BrainContainer(Context context) {
        super(context);
    }

    public BrainContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrainContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument constructor needs API 21, because the matching RelativeLayout constructor
     * only exists from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BrainContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
