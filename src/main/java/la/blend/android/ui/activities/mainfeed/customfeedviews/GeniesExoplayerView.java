package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Wraps a SimpleExoPlayerView so the video can be pinned to the top, centre or bottom of this
 * view. The player view spans the width and takes the height its resize mode gives it.
 */
public class GeniesExoplayerView extends FrameLayout {

    public enum VideoGravity {
        TOP, CENTER, BOTTOM
    }

    SimpleExoPlayerView playerView;

    public GeniesExoplayerView(Context context) {
        super(context);
        init();
    }

    public GeniesExoplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playerView = new SimpleExoPlayerView(getContext());
        addView(playerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setUseController(boolean useController) {
        playerView.setUseController(useController);
    }

    /**
     * resizeMode is one of the AspectRatioFrameLayout.RESIZE_MODE_* values.
     */
    public void setResizeMode(int resizeMode) {
        playerView.setResizeMode(resizeMode);
    }

    /**
     * Shows the player's video here; null detaches it.
     */
    public void setPlayer(SimpleExoPlayer player) {
        playerView.setPlayer(player);
    }

    public void setGravity(VideoGravity videoGravity) {
        LayoutParams layoutParams = (LayoutParams) playerView.getLayoutParams();
        switch (videoGravity) {
            case TOP:
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case BOTTOM:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                layoutParams.gravity = Gravity.CENTER;
                break;
        }
        playerView.setLayoutParams(layoutParams);
    }
}
