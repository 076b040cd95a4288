/*
 * Gives OptionsRecyclerView its own type for the brain screens. Each of the three standard view
 * constructors just forwards to the matching superclass constructor, and nothing else is added.
 */
package la.blend.android.ui.activities.welcome.brain;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import la.blend.android.ui.activities.characterbuilder.customviews.OptionsRecyclerView;

public class BrainRecyclerView extends OptionsRecyclerView {

    public BrainRecyclerView(Context context) {
        super(context);
    }

    public BrainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrainRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
