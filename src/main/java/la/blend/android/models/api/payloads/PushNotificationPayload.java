/*
 * Holds six strings from the constructor, read back through getters with no setters.
 */
package la.blend.android.models.api.payloads;

public class PushNotificationPayload {

    String title;
    String subtitle;
    String body;
    String mediaUrl;
    String postCreated;
    String postId;

    /**
     * All six parameters are strings, so swapping two arguments still compiles; the order is
     * title, subtitle, body, mediaUrl, postCreated, postId.
     */
    public PushNotificationPayload(String title, String subtitle, String body, String mediaUrl, String postCreated, String postId) {
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
        this.mediaUrl = mediaUrl;
        this.postCreated = postCreated;
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Returns the text exactly as given; no date parsing happens here.
     */
    public String getPostCreated() {
        return postCreated;
    }

    public String getPostId() {
        return postId;
    }

}
