package la.blend.android.models.api.responses.feed;

import com.google.gson.annotations.SerializedName;

/**
 * Describes a tooltip bubble: its text, where it is anchored and how its arrow is drawn. Gson
 * fills the two nested classes from the "anchor" and "arrow" objects. Missing objects leave
 * anchorInfo or arrowInfo null, so callers must check both before reading from them.
 */
public class FeedResponseBubbleInfo {

    @SerializedName("tooltip")
    String tooltipText;

    @SerializedName("anchor")
    AnchorInfo anchorInfo;

    @SerializedName("arrow")
    ArrowInfo arrowInfo;

    public ArrowInfo getArrowInfo() {
        return arrowInfo;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * The position string is kept as the server sends it, and "pos_x" and "pos_y" are read as
     * ints.
     */
    public class AnchorInfo {
        @SerializedName("position")
        String anchorPosition;

        /**
         * Reads as 0 when "pos_x" is absent, and "pos_y" below works the same way.
         */
        @SerializedName("pos_x")
        int horizontalPosition;

        @SerializedName("pos_y")
        int verticalPosition;

        public int getVerticalPosition() {
            return verticalPosition;
        }

        public int getHorizontalPosition() {
            return horizontalPosition;
        }

        public String getAnchorPosition() {
            return anchorPosition;
        }
    }

    /**
     * Holds the arrow's position string and whether it is flipped.
     */
    public class ArrowInfo {
        @SerializedName("position")
        String position;

        /**
         * Stays false when "flipped" is missing from the reply.
         */
        @SerializedName("flipped")
        boolean flipped = false;

        public boolean isFlipped() {
            return flipped;
        }

        public String getPosition() {
            return position;
        }
    }
}
