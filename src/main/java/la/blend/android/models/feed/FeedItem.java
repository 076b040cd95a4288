/*
 * Adapts a feed response item to the IFeedCellModel contract by reading its inherited sceneInfo,
 * jobinfo, postInfo, topicInfo and sourceInfo, and returns null or a fixed default whenever the
 * needed part is absent. It adds UI-side state of its own: the display unit type, a friend-loading
 * flag, an edited custom headline and an edited flag. getUID combines id, contact and headline
 * geometry so that a changed cell gets a different key. copyDummy clones an item under a new id
 * while sharing its response parts.
 */
package la.blend.android.models.feed;

import android.text.TextUtils;

import java.util.ArrayList;

import la.blend.android.models.api.responses.feed.FeedResponseItem;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;
import la.blend.android.utils.Util;

public class FeedItem extends FeedResponseItem implements IFeedCellModel {
    /**
     * Starts as ARTICLE; in this class only copyDummy assigns it, copying the source item's value.
     */
    IFeedCellModel.DisplayUnitType displayUnitType = IFeedCellModel.DisplayUnitType.ARTICLE;
    boolean friendLoading = false;

    /**
     * Transient, so Java serialization and default Gson skip it and it does not survive such a
     * round trip, while headlineEdited below does.
     */
    transient GenieHeadlineEntity customHeadline = null;
    boolean headlineEdited = false;

    /* IFeedCellModel Interface */

    @Override
    public DisplayUnitType getDisplayUnitType() {
        return displayUnitType;
    }

    @Override
    public boolean getFriendLoading() {
        return friendLoading;
    }

    @Override
    public void setFriendLoading(boolean newFriendLoading) {
        friendLoading = newFriendLoading;
    }

    @Override
    public String getId() {
        // Reads the id field inherited from FeedResponseItem; getUID and copyDummy both build on
        // it.
        return super.id;
    }

    @Override
    public String getGenieSceneStickerURL() {
        // sceneInfo wins over jobinfo; the setter below writes only sceneInfo, so an item with
        // just jobinfo keeps returning the jobinfo URL after a set.
        if (sceneInfo != null)
            return sceneInfo.getUrl();

        if (jobinfo != null)
            return jobinfo.getUrl();

        return null;
    }

    @Override
    public void setGenieSceneStickerURL(String newLink) {
        if (sceneInfo != null)
            sceneInfo.setUrl(newLink);
    }

    @Override
    public IHeadlineInfo getHeadlineInfo() {
        if (postInfo != null)
            return postInfo.getHeadlineInfo();

        return null;
    }

    @Override
    public String getGenieHeadlineURL() {
        // Returns an empty string, not null, when there is no headline image, unlike the other
        // postInfo getters here.
        if (postInfo != null && postInfo.getHeadlineImageUrl() != null) {
            return postInfo.getHeadlineImageUrl();
        } else {
            return "";
        }
    }

    @Override
    public String getArticleSourceAvatarURL() {
        if (postInfo != null)
            return postInfo.getSourceAvatar();

        return null;
    }

    @Override
    public String getReadMoreText() {
        if (postInfo != null)
            return postInfo.getSourceText();

        return null;
    }

    @Override
    public long getStickerHeadlineShowDelay() {
        // Without headline info the delay is 0 and the animation below is FADE, the same values
        // OfflineFeedCellModel always gives.
        if (postInfo != null && postInfo.getHeadlineInfo() != null)
            return postInfo.getHeadlineInfo().getTimeDelay();
        return 0;
    }

    @Override
    public IHeadlineInfo.Type getHeadlineAnimationType() {
        if (postInfo != null && postInfo.getHeadlineInfo() != null)
            return postInfo.getHeadlineInfo().getType();
        return IHeadlineInfo.Type.FADE;
    }

    @Override
    public String getStickerSourceName() {
        // The source and topic getters return null when their info part is missing.
        if (sourceInfo != null)
            return sourceInfo.getName();
        return null;
    }

    @Override
    public String getStickerTopicName() {
        if (topicInfo != null)
            return topicInfo.getName();
        return null;
    }

    @Override
    public String getStickerTopicId() {
        if (topicInfo != null)
            return topicInfo.getId();
        return null;
    }

    @Override
    public String getArticleURL() {
        if (postInfo != null)
            return postInfo.getArticleUrl();
        return null;
    }

    @Override
    public String getArticleTitle() {
        if (postInfo != null)
            return postInfo.getArticleTitle();
        return null;
    }

    @Override
    public String getCreated() {
        return super.created;
    }

    @Override
    public String getContact() {
        if (sceneInfo != null)
            return sceneInfo.getContact();

        return null;
    }

    @Override
    public void setContact(String newContact) {
        if (sceneInfo != null)
            sceneInfo.setContact(newContact);
    }

    @Override
    public String getPostId() {
        if (postInfo != null)
            return postInfo.getId();
        return null;
    }

    @Override
    public GenieHeadlineEntity getCustomHeadline() {
        return customHeadline;
    }

    @Override
    public void setCustomHeadline(GenieHeadlineEntity newCustomHeadline) {
        customHeadline = newCustomHeadline;
    }

    @Override
    public void setHeadlineEdited(boolean newEdit) {
        headlineEdited = newEdit;
    }

    @Override
    public boolean getHeadlineEdited() {
        return headlineEdited;
    }

    @Override
    public String getUID() {
        // Concatenating with "" turns a null id into "null". Example: id "p7", contact "ann" and
        // no custom headline give "p7ann".
        String uid = "" + getId();

        if (!TextUtils.isEmpty(getContact()))
            uid += getContact();

        // Height, width, scale, x and y are each appended in turn, separated by commas, so
        // different geometries give different values.
        if (getCustomHeadline() != null) {
            // headline geometry values are appended individually
            uid += getCustomHeadline().getHeight() + "," + getCustomHeadline().getWidth() + "," + getCustomHeadline().getLayer().getScale() + "," + getCustomHeadline().getLayer().getX() + "," + getCustomHeadline().getLayer().getY();
        }
        return uid;
    }

    @Override
    public ArrayList<String> getTags() {

        if (postInfo != null)
            return postInfo.getTags();

        return null;
    }

    // Static copy method to create new instance of FeedItem based on an existing FeedItem
    // Modifies the id value to compensate for copy
    public static FeedItem copyDummy(FeedItem old) {
        // The copy shares sceneInfo, jobinfo, postInfo, topicInfo and sourceInfo with the original, so
        // setContact or setGenieSceneStickerURL on one changes both. customHeadline,
        // headlineEdited and friendLoading start at their defaults.
        FeedItem newItem = new FeedItem();
        newItem.sceneInfo = old.sceneInfo;
        newItem.jobinfo = old.jobinfo;
        newItem.postInfo = old.postInfo;
        newItem.topicInfo = old.topicInfo;
        newItem.sourceInfo = old.sourceInfo;
        newItem.created = old.created;
        newItem.displayUnitType = old.displayUnitType;
        // The new id is the old id followed by the timestamp digits, e.g. id "p7" and timestamp
        // 12345 give "p712345", so it differs from the source item's id.
        newItem.id = old.getId() + String.valueOf(Util.getUnixTimestamp());

        return newItem;
    }
}
