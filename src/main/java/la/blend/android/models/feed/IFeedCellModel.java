/*
 * Contract that one feed cell is drawn from, giving its type, ids, sticker and article URLs,
 * headline timing and animation, and editable state. FeedItem backs it with a feed response, while
 * OfflineFeedCellModel returns fixed defaults for most members and ignores its setters.
 */
package la.blend.android.models.feed;

import java.util.ArrayList;

import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;

public interface IFeedCellModel {

    /**
     * OfflineFeedCellModel's string parsing never yields WAITLIST_POST or ARTICLE_LOADING_FRIEND;
     * those strings become UNKNOWN.
     */
    enum DisplayUnitType {ARTICLE, AD, LOADING_ARTICLE, UNKNOWN, WELCOME_LOCAL_PAGE, WELCOME_LOCAL_PAGE_WITH_LOGO, DUMMY_POST,WAITLIST_POST,FIRST_TIME_STICKER, ARTICLE_LOADING_FRIEND}

    DisplayUnitType getDisplayUnitType();

    // UI flag
    boolean getFriendLoading();

    void setFriendLoading(boolean newFriendLoading);

    String getId();

    String getGenieSceneStickerURL();

    void setGenieSceneStickerURL(String newLink);

    IHeadlineInfo getHeadlineInfo();

    /**
     * FeedItem returns an empty string here when there is no image, and OfflineFeedCellModel
     * returns null.
     */
    String getGenieHeadlineURL();

    String getArticleSourceAvatarURL();

    String getReadMoreText();

    long getStickerHeadlineShowDelay();

    IHeadlineInfo.Type getHeadlineAnimationType();

    String getStickerSourceName();

    String getStickerTopicName();

    String getStickerTopicId();

    String getArticleURL();

    String getArticleTitle();

    String getCreated();

    String getContact();

    void setContact(String newContact);

    String getPostId();

    GenieHeadlineEntity getCustomHeadline();

    void setCustomHeadline(GenieHeadlineEntity newCustomHeadline);

    void setHeadlineEdited(boolean newEdit);

    boolean getHeadlineEdited();

    // Unique identifier string built from the id and other assets that might be replaced or changed
    String getUID();

    ArrayList<String> getTags();
}
