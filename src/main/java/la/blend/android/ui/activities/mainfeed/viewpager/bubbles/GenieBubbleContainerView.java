package la.blend.android.ui.activities.mainfeed.viewpager.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import la.blend.android.utils.ScreenUtils;

/**
 * This is a custom view that is used as container for the Genie bubbles on the MainFeed
 * screen. This ViewGroup is supposed to hold multiple GenieBubbles and make it easy for the
 * MainFeed logic to add new {@link GenieBubbleView}s and position them at the middle of the screen.
 */
public class GenieBubbleContainerView extends RelativeLayout {

    /**
     * Read once at construction and never refreshed afterwards, so later size changes are not
     * reflected in bubble placement.
     */
    ScreenUtils.ScreenDimensions screenDimensions;

    public GenieBubbleContainerView(Context context) {
        super(context);
        init();
    }

    public GenieBubbleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieBubbleContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenDimensions = ScreenUtils.getScreenDimensions(getContext());
        // Bubbles can be scaled up to 5x when drawn, so the container must not clip them to their
        // own bounds.
        setClipChildren(false);
    }

    public void addBubble() {
        GenieBubbleView bubbleView = new GenieBubbleView(getContext());
        addView(bubbleView);
        // setX/setY set the bubble's left and top edges relative to this container, so its corner
        // sits at the midpoint; a 1080-wide screen gives x = 540.
        bubbleView.setX(screenDimensions.getWidth()/2);     // positioning bubble to be placed on the center of the screen
        bubbleView.setY(screenDimensions.getHeight()/2);    // positioning bubble to be placed on the center of the screen
    }




}
