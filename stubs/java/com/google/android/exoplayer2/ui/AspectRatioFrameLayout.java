// Stand-in for ExoPlayer 2.x's AspectRatioFrameLayout (not served): the frame that sizes video to
// its aspect ratio. The video view is a renderer, not rebuilt; the resize modes are its constants.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

    /** Keeps the aspect ratio, fitting inside the frame. */
    public static final int RESIZE_MODE_FIT = 0;
    /** Keeps the width, sets the height from the aspect ratio. */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /** Keeps the height, sets the width from the aspect ratio. */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /** Fills the frame, ignoring the aspect ratio. */
    public static final int RESIZE_MODE_FILL = 3;
    /** Keeps the aspect ratio, covering the frame. */
    public static final int RESIZE_MODE_ZOOM = 4;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
