package la.blend.android.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import la.blend.android.R;

/**
 * Dims whatever is behind it and shows a spinner. It starts hidden (GONE). While shown it takes
 * every touch, so the content behind cannot be used.
 */
public class GenieLoadingOverlay extends FrameLayout {

    public GenieLoadingOverlay(Context context) {
        super(context);
        init();
    }

    public GenieLoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_genie_loading_overlay, this, true);
        setBackgroundColor(getResources().getColor(R.color.genie_loading_overlay_dim));
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
