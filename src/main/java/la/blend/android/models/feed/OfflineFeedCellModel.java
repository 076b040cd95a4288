/*
 * Supplies a feed cell from values set one by one, with no feed response behind it. Only id,
 * sticker URL, title and display unit type feed the getters. The type is parsed from its string on
 * each call, the sticker URL is also returned as the source avatar, and every other getter returns
 * null, 0, false or FADE. The IFeedCellModel setters are ignored, so writes through the interface
 * are lost.
 */
package la.blend.android.models.feed;

import android.text.TextUtils;

import java.util.ArrayList;

import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;

public class OfflineFeedCellModel implements IFeedCellModel {
    String id;
    IFeedBubbleInfo bubbleInfo;
    String genieStickerUrl;
    /**
     * Kept as the raw string and resolved by getDisplayUnitType on each call.
     */
    String displayUnitType;
    String title;

    public void setId(String newId) {
        id = newId;
    }

    public void setBubbleInfo(IFeedBubbleInfo newBubbleInfo) {
        bubbleInfo = newBubbleInfo;
    }

    public void setGenieStickerUrl(String newGenieStickerUrl) {
        genieStickerUrl = newGenieStickerUrl;
    }

    public void setDisplayUnitType(String newDisplayUnitType) {
        displayUnitType = newDisplayUnitType;
    }

    @Override
    public DisplayUnitType getDisplayUnitType() {
        // Null or empty gives UNKNOWN; matching ignores case, so "Dummy_Post" gives DUMMY_POST,
        // while "waitlist_post" or any unlisted string gives UNKNOWN.
        if (TextUtils.isEmpty(displayUnitType)) {
            return DisplayUnitType.UNKNOWN;
        } else {
            switch (displayUnitType.toLowerCase()) {
                case "article":
                    return DisplayUnitType.ARTICLE;

                case "ad":
                    return DisplayUnitType.AD;

                case "loading_article":
                    return DisplayUnitType.LOADING_ARTICLE;

                case "welcome_local_page":
                    return DisplayUnitType.WELCOME_LOCAL_PAGE;

                case "welcome_local_page_with_logo":
                    return DisplayUnitType.WELCOME_LOCAL_PAGE_WITH_LOGO;

                case "dummy_post":
                    return DisplayUnitType.DUMMY_POST;

                case "first_time_sticker":
                    return DisplayUnitType.FIRST_TIME_STICKER;

                default:
                    return DisplayUnitType.UNKNOWN;
            }
        }
    }

    @Override
    public boolean getFriendLoading() {
        // Always false, since setFriendLoading below discards its value.
        return false;
    }

    @Override
    public void setFriendLoading(boolean newFriendLoading) {
        //This is ignored by OfflineFeedCellModel
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getGenieSceneStickerURL() {
        return genieStickerUrl;
    }

    @Override
    public void setGenieSceneStickerURL(String newLink) {
        //This is ignored by OfflineFeedCellModel
    }

    @Override
    public IHeadlineInfo getHeadlineInfo() {
        return null;
    }

    @Override
    public String getGenieHeadlineURL() {
        // Null here, whereas FeedItem returns an empty string when no headline image exists.
        return null;
    }

    @Override
    public String getArticleSourceAvatarURL() {
        // Same URL as getGenieSceneStickerURL, so the sticker URL is returned as the source avatar
        // too.
        return genieStickerUrl;
    }

    @Override
    public String getReadMoreText() {
        return null;
    }

    @Override
    public long getStickerHeadlineShowDelay() {
        // The values 0 here and FADE below match FeedItem's defaults when it has no headline info.
        return 0;
    }

    @Override
    public IHeadlineInfo.Type getHeadlineAnimationType() {
        return IHeadlineInfo.Type.FADE;
    }

    @Override
    public String getStickerSourceName() {
        return null;
    }

    @Override
    public String getStickerTopicName() {
        return null;
    }

    @Override
    public String getStickerTopicId() {
        return null;
    }

    @Override
    public String getArticleURL() {
        return null;
    }

    @Override
    public String getArticleTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    @Override
    public String getCreated() {
        return null;
    }

    @Override
    public String getContact() {
        return null;
    }

    /**
     * Discards the contact, so getContact stays null; the headline setters below likewise leave
     * getCustomHeadline null and getHeadlineEdited false.
     */
    @Override
    public void setContact(String newContact) {
    }

    @Override
    public String getPostId() {
        return null;
    }

    @Override
    public GenieHeadlineEntity getCustomHeadline() {
        return null;
    }

    @Override
    public void setCustomHeadline(GenieHeadlineEntity newCustomHeadline) {

    }

    @Override
    public void setHeadlineEdited(boolean newEdit) {

    }

    @Override
    public boolean getHeadlineEdited() {
        return false;
    }

    @Override
    public String getUID() {
        // Null, while FeedItem always builds a string, so code that keys cells by UID must handle
        // null.
        return null;
    }

    @Override
    public ArrayList<String> getTags() {
        return null;
    }
}
