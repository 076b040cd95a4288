/*
 * Parcelable contract for a bubble's text, anchor, arrow placement and two integer positions.
 * BubbleInfo implements it from feed responses and OfflineFeedBubbleInfo from raw strings.
 */
package la.blend.android.models.feed;

import android.os.Parcelable;

public interface IFeedBubbleInfo extends Parcelable {
    String getText();

    void setText(String newText);


    enum AnchorType {CENTER, LEFT, RIGHT, UNDEFINED}

    enum ArrowPosition {BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER, BOTTOM_LEFT_FLIPPED, BOTTOM_RIGHT_FLIPPED, BOTTOM_CENTER_FLIPPED, UNDEFINED}

    AnchorType getAnchorType();

    ArrowPosition getArrowPosition();

    int getHorizontalPosition();

    int getVerticalPosition();
}
