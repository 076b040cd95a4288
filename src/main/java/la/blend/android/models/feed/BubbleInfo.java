/*
 * Turns feed-response anchor and arrow settings into bubble enums and positions, and carries them
 * through a Parcel. An instance built from a FeedResponseBubbleInfo keeps anchorInfo and arrowInfo
 * and resolves them on every getter call. One rebuilt by CREATOR has null info objects and reads
 * the resolved names and positions that writeToParcel stored. Each getter tries the info object
 * first, then the restored value, then a fixed default.
 */
package la.blend.android.models.feed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import la.blend.android.models.api.responses.feed.FeedResponseBubbleInfo;

public class BubbleInfo implements IFeedBubbleInfo {
    /**
     * Set only by setText or the parcel constructor, so it stays null after the feed-response
     * constructor.
     */
    String text;
    /**
     * Enum names restored from a parcel; a non-null anchorType is what the position getters take
     * to mean the instance was restored from a parcel.
     */
    String anchorType;
    String arrowPosition;

    int horizontalPosition;
    int verticalPosition;

    FeedResponseBubbleInfo.AnchorInfo anchorInfo;
    FeedResponseBubbleInfo.ArrowInfo arrowInfo;


    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String newText) {
        text = newText;
    }

    @Override
    public AnchorType getAnchorType() {

        // Null anchor info (unless restored from a parcel) or an empty position gives CENTER.
        // Matching ignores case, so "Left" gives LEFT.
        if (anchorInfo == null && anchorType != null)
            return AnchorType.valueOf(anchorType);
        if (anchorInfo == null || TextUtils.isEmpty(anchorInfo.getAnchorPosition()))
            return AnchorType.CENTER;

        // An unrecognised value such as "top" falls through to CENTER, so this path yields only
        // LEFT, CENTER or RIGHT.
        switch (anchorInfo.getAnchorPosition().toLowerCase()) {
            case "left":
                return AnchorType.LEFT;
            case "center":
                return AnchorType.CENTER;
            case "right":
                return AnchorType.RIGHT;
        }

        return AnchorType.CENTER;
    }

    @Override
    public ArrowPosition getArrowPosition() {
        // valueOf is exact and case-sensitive; it matches because writeToParcel stores only names
        // of this enum.
        if (arrowInfo == null && arrowPosition != null)
            return ArrowPosition.valueOf(arrowPosition);
        if (arrowInfo == null || TextUtils.isEmpty(arrowInfo.getPosition()))
            return ArrowPosition.BOTTOM_CENTER;

        // The position picks the side and isFlipped picks the variant, e.g. "Right" with flipped
        // true gives BOTTOM_RIGHT_FLIPPED; an unknown position gives BOTTOM_CENTER.
        switch (arrowInfo.getPosition().toLowerCase()) {
            case "left":
                if (arrowInfo.isFlipped())
                    return ArrowPosition.BOTTOM_LEFT_FLIPPED;
                return ArrowPosition.BOTTOM_LEFT;
            case "center":
                if (arrowInfo.isFlipped())
                    return ArrowPosition.BOTTOM_CENTER_FLIPPED;
                return ArrowPosition.BOTTOM_CENTER;
            case "right":
                if (arrowInfo.isFlipped())
                    return ArrowPosition.BOTTOM_RIGHT_FLIPPED;
                return ArrowPosition.BOTTOM_RIGHT;

        }

        return ArrowPosition.BOTTOM_CENTER;
    }

    @Override
    public int getHorizontalPosition() {
        // Without anchor info both positions fall back to the values restored from a parcel, or to 50.
        if (anchorInfo != null)
            return anchorInfo.getHorizontalPosition();
        if (anchorType != null)
            return horizontalPosition;

        return 50;
    }

    @Override
    public int getVerticalPosition() {
        if (anchorInfo != null)
            return anchorInfo.getVerticalPosition();
        if (anchorType != null)
            return verticalPosition;

        return 50;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        // Resolved values are written, so the restored copy answers the same way without
        // anchorInfo. For example, null anchorInfo writes CENTER and 50; the copy reads CENTER
        // back and, with anchorType now non-null, returns 50. The parcel constructor must read
        // these five values in this order.
        out.writeString(getAnchorType().name());
        out.writeString(getArrowPosition().name());
        out.writeInt(getHorizontalPosition());
        out.writeInt(getVerticalPosition());
    }

    public static final Parcelable.Creator<BubbleInfo> CREATOR = new Parcelable.Creator<BubbleInfo>() {
        public BubbleInfo createFromParcel(Parcel in) {
            return new BubbleInfo(in);
        }

        public BubbleInfo[] newArray(int size) {
            return new BubbleInfo[size];
        }
    };

    /**
     * Expects a non-null response; the string fields stay null here.
     */
    public BubbleInfo(FeedResponseBubbleInfo feedResponseBubbleInfo) {
        anchorInfo = feedResponseBubbleInfo.getAnchorInfo();
        arrowInfo = feedResponseBubbleInfo.getArrowInfo();
    }

    private BubbleInfo(Parcel in) {
        text = in.readString();
        anchorType = in.readString();
        arrowPosition = in.readString();

        horizontalPosition = in.readInt();
        verticalPosition = in.readInt();
    }
}
