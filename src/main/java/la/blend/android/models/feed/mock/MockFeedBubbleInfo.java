/*
 * Holds bubble placement data that Gson reads from snake_case JSON keys, and carries it between
 * Android components as a Parcelable. The anchor and arrow values are stored as raw strings and
 * only mapped to enums when their getters run. That mapping ignores case, and any string that does
 * not match gives UNDEFINED. writeToParcel and the private Parcel constructor must keep the same
 * field order.
 */
package la.blend.android.models.feed.mock;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import la.blend.android.models.feed.IFeedBubbleInfo;

public class MockFeedBubbleInfo implements IFeedBubbleInfo {

    @SerializedName("text")
    String text;
    @SerializedName("anchor_type")
    String anchorType;
    @SerializedName("arrow_position")
    String arrowPosition;
    @SerializedName("horizontal_position")
    int horizontalPosition;
    @SerializedName("vertical_position")
    int verticalPosition;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public AnchorType getAnchorType() {
        // Matching ignores case, so "Left" and "LEFT" both give LEFT, and any other text gives
        // UNDEFINED. A null anchorType throws NullPointerException at toLowerCase.
        switch (anchorType.toLowerCase()) {
            case "left":
                return AnchorType.LEFT;
            case "center":
                return AnchorType.CENTER;
            case "right":
                return AnchorType.RIGHT;
        }
        return AnchorType.UNDEFINED;
    }

    @Override
    public ArrowPosition getArrowPosition() {
        // Works the same way as the anchor mapping. For example, "Bottom_Center_Flipped"
        // lowercases to bottom_center_flipped and gives BOTTOM_CENTER_FLIPPED. A null
        // arrowPosition throws at toLowerCase.
        switch (arrowPosition.toLowerCase()) {
            case "bottom_left":
                return ArrowPosition.BOTTOM_LEFT;
            case "bottom_center":
                return ArrowPosition.BOTTOM_CENTER;
            case "bottom_right":
                return ArrowPosition.BOTTOM_RIGHT;
            case "bottom_left_flipped":
                return ArrowPosition.BOTTOM_LEFT_FLIPPED;
            case "bottom_center_flipped":
                return ArrowPosition.BOTTOM_CENTER_FLIPPED;
            case "bottom_right_flipped":
                return ArrowPosition.BOTTOM_RIGHT_FLIPPED;
        }
        return ArrowPosition.UNDEFINED;
    }

    @Override
    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    @Override
    public int getVerticalPosition() {
        return verticalPosition;
    }

    // ------------------- PARCELABLE BELOW THIS LINE ----------------------------

    @Override
    public int describeContents() {
        // Zero means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (text, anchor, arrow, horizontal, vertical) must match the reads in the
        // Parcel constructor, because Parcel values are read back by position.
        dest.writeString(this.text);
        dest.writeString(this.anchorType);
        dest.writeString(this.arrowPosition);
        dest.writeInt(this.horizontalPosition);
        dest.writeInt(this.verticalPosition);
    }

    private MockFeedBubbleInfo(Parcel in) {
        this.text = in.readString();
        this.anchorType = in.readString();
        this.arrowPosition = in.readString();
        this.horizontalPosition = in.readInt();
        this.verticalPosition = in.readInt();
    }

    /**
     * Android's Parcelable mechanism uses this static field to rebuild instances, and newArray
     * lets it unparcel typed arrays.
     */
    public static final Parcelable.Creator<MockFeedBubbleInfo> CREATOR = new Parcelable.Creator<MockFeedBubbleInfo>() {
        @Override
        public MockFeedBubbleInfo createFromParcel(Parcel source) {
            return new MockFeedBubbleInfo(source);
        }

        @Override
        public MockFeedBubbleInfo[] newArray(int size) {
            return new MockFeedBubbleInfo[size];
        }
    };

}
