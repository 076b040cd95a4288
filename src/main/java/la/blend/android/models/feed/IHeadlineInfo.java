/*
 * Contract for a headline's delay, colour and animation type, implemented by HeadlineInfo.
 */
package la.blend.android.models.feed;

public interface IHeadlineInfo {

    enum Type {FADE, FALL, POP, SLIDE_RIGHT, SLIDE_LEFT}

    long getTimeDelay();

    String getHeadlineColor();

    Type getType();
}
