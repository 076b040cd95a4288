// Stand-in for ExoPlayer 2.x's SimpleExoPlayerView (not served): the view a player draws video
// into, with optional playback controls. The renderer is not rebuilt: this is a plain FrameLayout
// (inflatable from XML) that holds the player, the controller setting and the resize mode.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private boolean useController = true;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    /** One of the AspectRatioFrameLayout.RESIZE_MODE_* constants. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
