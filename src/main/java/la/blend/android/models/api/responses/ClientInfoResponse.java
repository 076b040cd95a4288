package la.blend.android.models.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Holds client settings parsed from the server by Gson: media URLs, the waiting-list status, and
 * two flags. Several Java names differ from their JSON keys, so the keys in the annotations are
 * the ones to match.
 */
public class ClientInfoResponse {

    /**
     * The "avatar" key is stored here as the feed avatar URL.
     */
    @SerializedName("avatar")
    String feedAvatarURL;

    /**
     * The "body" key is stored here.
     */
    @SerializedName("body")
    String genieBodyImageUrl;

    @SerializedName("status")
    String waitingListStatus;

    @SerializedName("waitlist_video")
    String waitlistVideo;

    @SerializedName("welcome_video")
    String welcomeVideo;

    /**
     * Both flags stay false when their keys are absent from the reply.
     */
    @SerializedName("composer_disabled")
    boolean composerDisabled = false;

    @SerializedName("waitlist_notified")
    boolean waitlistNotified = false;

    public String getFeedAvatarURL() {
        return feedAvatarURL;
    }

    public boolean isComposerDisabled() {
        return composerDisabled;
    }

    public String getWaitingListStatus() {
        return waitingListStatus;
    }

    public String getWaitlistVideo() {
        return waitlistVideo;
    }

    public String getWelcomeVideo() {
        return welcomeVideo;
    }

    public String getGenieBodyImageUrl() {
        return genieBodyImageUrl;
    }

    public boolean wasWaitlistNotified() {
        return waitlistNotified;
    }
}
