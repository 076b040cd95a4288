/*
 * Holds a headline's delay, colour and animation style under the Gson names time, style and color,
 * and maps the style string to an IHeadlineInfo.Type.
 */
package la.blend.android.models.feed;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HeadlineInfo implements IHeadlineInfo {

    /**
     * Returned unchanged by getTimeDelay; FeedItem uses it as the sticker headline delay.
     */
    @SerializedName("time")
    long time = 0;

    @SerializedName("style")
    String type = "fade";

    @SerializedName("color")
    String color;

    public HeadlineInfo(long time, String type, String color) {
        this.time = time;
        this.type = type;
        this.color = color;
    }

    @Override
    public long getTimeDelay() {
        return time;
    }

    @Override
    public String getHeadlineColor() {
        return color;
    }

    @Override
    public Type getType() {
        // Matching is case-sensitive: "slide_down" gives FALL, while "Pop", an unknown style, null
        // or empty all give FADE.
        if (TextUtils.isEmpty(type)) {
            return Type.FADE;
        } else {
            switch (type) {
                case "fade":
                    return Type.FADE;
                case "slide_down":
                    return Type.FALL;
                case "pop":
                    return Type.POP;
                case "slide_right":
                    return Type.SLIDE_RIGHT;
                case "slide_left":
                    return Type.SLIDE_LEFT;
                default:
                    return Type.FADE;
            }
        }
    }
}
