/*
 * Implements IFeedCellModel for a feed cell mapped by Gson, where most answers are fixed in code.
 * Only a few getters return parsed fields: article URL and title, source avatar, sticker URL and
 * topic, and the display unit type. The id, the headline URL and the headline delay are constants.
 * The remaining getters return null or false, and every setter except setDisplayUnitType has an
 * empty body, so those setters change nothing.
 */
package la.blend.android.models.feed.mock;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.IHeadlineInfo;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;

public class MockFeedCellModel implements IFeedCellModel {

    @SerializedName("elements")
    JsonElement elementsList;
    @SerializedName("article_url")
    String articleURL;
    @SerializedName("article_title")
    String articleTitle;
    @SerializedName("stickerSource")
    String genieSource;
    @SerializedName("stickerForeground")
    String genieForeground;
    @SerializedName("stickerMiddleground")
    String genieMiddleground;
    @SerializedName("stickerBackground")
    String genieBackground;
    @SerializedName("bubble_info") MockFeedBubbleInfo bubbleInfo;
    @SerializedName("display_unit")
    String displayUnitType;
    @SerializedName("genieStickerURL")
    String genieStickerUrl;
    @SerializedName("genieStickerTopic")
    String genieStickerTopic;

    // Processed stuff
    boolean processed = false;

    @Override
    public String getId() {
        // Every instance returns the same fixed string, so PostShareInfo.getTempFilesFolderPath
        // puts all such cells in one shared subfolder.
        return "ba;ada";
    }

    @Override
    public String getGenieSceneStickerURL() {
        return genieStickerUrl;
    }

    @Override
    public void setGenieSceneStickerURL(String genieSceneStickerURL) {

    }

    @Override
    public String getGenieHeadlineURL() {
        // A fixed headline image URL that does not depend on the parsed JSON.
        return "http://headlines.example/headline.png";
    }

    @Override
    public String getArticleSourceAvatarURL() {
        // Returns the value parsed from the JSON key stickerSource.
        return genieSource;
    }

    @Override
    public ArrayList<String> getTags() {
        return null;
    }

    @Override
    public String getStickerTopicId() {
        return null;
    }

    @Override
    public String getStickerSourceName() {
        return null;
    }

    @Override
    public String getStickerTopicName() {
        // Returns the value parsed from the JSON key genieStickerTopic.
        return genieStickerTopic;
    }

    @Override
    public String getArticleURL() {
        return articleURL;
    }


    @Override
    public String getReadMoreText() {
        return null;
    }

    @Override
    public String getArticleTitle() {
        return articleTitle;
    }

    @Override
    public String getPostId() {
        return null;
    }

    @Override
    public String getUID() {
        return null;
    }

    @Override
    public DisplayUnitType getDisplayUnitType() {
        // TextUtils.isEmpty covers both null and the empty string, so a missing display_unit key
        // gives UNKNOWN instead of a NullPointerException in the switch.
        if (TextUtils.isEmpty(displayUnitType)) {
            return DisplayUnitType.UNKNOWN;
        }

        // Matching ignores case, so "AD" and "ad" both give AD, and any other value gives UNKNOWN.
        switch (displayUnitType.toLowerCase()) {
            case "loading_article":
                return DisplayUnitType.LOADING_ARTICLE;
            case "welcome_local_page":
                return DisplayUnitType.WELCOME_LOCAL_PAGE;
            case "ad" : return DisplayUnitType.AD;
            case "article":
                return DisplayUnitType.ARTICLE;
        }

        return DisplayUnitType.UNKNOWN;
    }

    @Override
    public void setFriendLoading(boolean friendLoading) {

    }

    @Override
    public void setContact(String contact) {

    }

    @Override
    public String getContact() {
        return null;
    }

    @Override
    public long getStickerHeadlineShowDelay() {
        // Every cell returns the same 1500; it is not read from JSON.
        return 1500;
    }

    @Override
    public void setHeadlineEdited(boolean isEdited) {

    }

    @Override
    public boolean getHeadlineEdited() {
        return false;
    }

    @Override
    public GenieHeadlineEntity getCustomHeadline() {
        return null;
    }

    @Override
    public void setCustomHeadline(GenieHeadlineEntity customHeadline) {

    }

    @Override
    public boolean getFriendLoading() {
        return false;
    }

    @Override
    public IHeadlineInfo getHeadlineInfo() {
        return null;
    }

    @Override
    public IHeadlineInfo.Type getHeadlineAnimationType() {
        return null;
    }

    @Override
    public String getCreated() {
        return null;
    }

    /**
     * The only setter here that changes state. It stores the raw string, and getDisplayUnitType
     * maps it again on each call.
     */
    public void setDisplayUnitType(String displayUnitType) {
        this.displayUnitType = displayUnitType;
    }
}
