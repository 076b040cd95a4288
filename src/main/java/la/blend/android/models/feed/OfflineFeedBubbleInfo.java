/*
 * Stores a bubble's anchor and arrow as raw strings set one by one, resolves them to
 * IFeedBubbleInfo enums only when they are read, and parcels the raw values. Unlike BubbleInfo it
 * has no fallbacks: an unknown string resolves to UNDEFINED and unset positions stay 0. Fill it
 * through the no-argument constructor and setters before reading, since the enum getters need
 * non-null strings.
 */
package la.blend.android.models.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineFeedBubbleInfo implements IFeedBubbleInfo {
    String text;
    String anchorType;
    String arrowPosition;

    int horizontalPosition;
    int verticalPosition;


    public OfflineFeedBubbleInfo() {
    }

    @Override
    public void setText(String newText) {
        text = newText;
    }

    public void setAnchorType(String newAnchorType) {
        anchorType = newAnchorType;
    }

    public void setArrowPosition(String newArrowPosition) {
        arrowPosition = newArrowPosition;
    }

    public void setHorizontalPosition(int newHorizontalPosition) {
        horizontalPosition = newHorizontalPosition;
    }

    public void setVerticalPosition(int newVerticalPosition) {
        verticalPosition = newVerticalPosition;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public AnchorType getAnchorType() {
        // A null anchorType makes toLowerCase throw a NullPointerException, so setAnchorType must
        // run first; "LEFT" gives LEFT and "top" gives UNDEFINED.
        switch (anchorType.toLowerCase()) {
            case "left":
                return AnchorType.LEFT;
            case "center":
                return AnchorType.CENTER;
            case "right":
                return AnchorType.RIGHT;
            default:
                return AnchorType.UNDEFINED;
        }
    }

    @Override
    public ArrowPosition getArrowPosition() {
        // Expects the full enum spelling in any case, e.g. "Bottom_Left_Flipped"; a bare "left"
        // gives UNDEFINED, and null throws as in the anchor getter.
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
            default:
                return ArrowPosition.UNDEFINED;
        }
    }

    @Override
    public int getHorizontalPosition() {
        // Returns exactly what was set, or 0 if it was never set, with no fallback to 50 as in
        // BubbleInfo.
        return horizontalPosition;
    }

    @Override
    public int getVerticalPosition() {
        return verticalPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the raw strings, not resolved enums, so a round trip keeps their exact case and
        // any null; the constructor below must read these five values in this order.
        out.writeString(text);
        out.writeString(anchorType);
        out.writeString(arrowPosition);
        out.writeInt(horizontalPosition);
        out.writeInt(verticalPosition);
    }

    public static final Parcelable.Creator<OfflineFeedBubbleInfo> CREATOR = new Parcelable.Creator<OfflineFeedBubbleInfo>() {
        public OfflineFeedBubbleInfo createFromParcel(Parcel in) {
            return new OfflineFeedBubbleInfo(in);
        }

        public OfflineFeedBubbleInfo[] newArray(int size) {
            return new OfflineFeedBubbleInfo[size];
        }
    };

    private OfflineFeedBubbleInfo(Parcel in) {
        text = in.readString();
        anchorType = in.readString();
        arrowPosition = in.readString();

        horizontalPosition = in.readInt();
        verticalPosition = in.readInt();
    }
}
