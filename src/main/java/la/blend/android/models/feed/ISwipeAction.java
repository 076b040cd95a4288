/*
 * Contract for a swipe action's action string, label text and icon type.
 */
package la.blend.android.models.feed;

public interface ISwipeAction {
    enum IconType {SHARE, LIGHTNING, GIFT, HANGER, CHAIN, UNKNOWN}

    String getSwipeAction();

    String getText();

    IconType getIconType();
}
