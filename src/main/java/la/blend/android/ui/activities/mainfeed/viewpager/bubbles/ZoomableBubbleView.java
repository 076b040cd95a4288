/*
 * Inflates the bubble layout directly into this RelativeLayout, binds its et_bubble view and pads
 * it, giving GenieBubbleView content to scale and rotate.
 */
package la.blend.android.ui.activities.mainfeed.viewpager.bubbles;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.ScreenUtils;

/**
 * This custom view handles the UI of the Genie bubble, inflated from the bubble layout.
 * This is the view that is drawn inside {@link GenieBubbleView}, which scales and rotates it.
 */
public class ZoomableBubbleView extends RelativeLayout {

    @BindView(R.id.et_bubble)
    View bubbleET;

    public ZoomableBubbleView(@NonNull Context context) {
        super(context);
        init();
    }

    public ZoomableBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root with attachToRoot true makes the layout's views direct children
        // here, and the binding below depends on them already being present.
        inflater.inflate(R.layout.ly_bubble, this, true);
        setFocusableInTouchMode(true);
        // Binding has to follow inflation, because the required et_bubble lookup fails if that
        // view is not yet in the hierarchy.
        ButterKnife.bind(this);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Ten dp of padding on every side, converted to pixels for the device density.
        int padding = ScreenUtils.convertDpToPixel(10f, getContext());
        this.setPadding(padding, padding, padding, padding);
        this.setLayoutParams(layoutParams);
        setClipChildren(false);
    }


}
