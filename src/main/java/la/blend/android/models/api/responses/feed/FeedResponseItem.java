/*
 * Maps one raw feed entry from the server into nested parts: topic, source, post, scene and job.
 * Each part is filled by Gson from a JSON object with a matching key and stays null when that key
 * is absent. The top-level fields are protected and this class has no getters for them, so
 * subclasses or code in the same package read them directly. Timestamps are kept as strings, not
 * parsed.
 */
package la.blend.android.models.api.responses.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import la.blend.android.models.feed.HeadlineInfo;

public class FeedResponseItem {

    @SerializedName("_id")
    protected String id;

    @SerializedName("_created")
    protected String created;

    /**
     * Holds the raw "_updated" string, with no date parsing done here.
     */
    @SerializedName("_updated")
    protected String updatedTimeStamp;

    @SerializedName("topic")
    protected TopicInfo topicInfo;

    @SerializedName("source")
    protected SourceInfo sourceInfo;

    @SerializedName("post")
    protected PostInfo postInfo;

    @SerializedName("scene")
    protected SceneInfo sceneInfo;

    /**
     * The "image" key holds a list of image URL strings, stored here as the parallax layer images.
     */
    @SerializedName("image")
    protected ArrayList<String> parallaxLayerImages;

    @SerializedName("job")
    protected JobInfo jobinfo;

    /**
     * Holds the "job" object's id, URL, contact id and state, each kept as a string.
     */
    public class JobInfo {

        @SerializedName("_id")
        String id;

        @SerializedName("url")
        String url;

        /**
         * The "contact" key is exposed as the contact id.
         */
        @SerializedName("contact")
        String contactId;

        @SerializedName("state")
        String state;

        public String getState() {
            return state;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getContactId() {
            return contactId;
        }
    }

    /**
     * Holds the "post" object: article title and URL, tags, the headline image URL, a HeadlineInfo
     * config, the id, and source text and avatar.
     */
    public class PostInfo {

        @SerializedName("title")
        String articleTitle;

        @SerializedName("url")
        String articleUrl;

        @SerializedName("tags")
        protected ArrayList<String> tags;

        @SerializedName("headline_image")
        String headlineImageUrl;

        /**
         * The "headline_config" object is parsed into a HeadlineInfo.
         */
        @SerializedName("headline_config")
        protected HeadlineInfo headlineInfo;
        @SerializedName("_id")
        String id;

        @SerializedName("source_text")
        protected String sourceText;

        @SerializedName("source_avatar")
        protected String sourceAvatar;

        public String getArticleTitle() {
            return articleTitle;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public HeadlineInfo getHeadlineInfo() {
            return headlineInfo;
        }

        public String getId() {
            return id;
        }

        public String getHeadlineImageUrl() {
            return headlineImageUrl;
        }

        public String getSourceText() {
            return sourceText;
        }

        public String getSourceAvatar() {
            return sourceAvatar;
        }

        public ArrayList<String> getTags() {
            return tags;
        }
    }

    /**
     * Holds the topic id from "_id". The name is not annotated, so Gson matches it to the "name"
     * key by field name.
     */
    public class TopicInfo {

        @SerializedName("_id")
        String id;

        String name;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Holds the source name and logo. Neither field is annotated, so Gson matches them to the keys
     * "name" and "logo".
     */
    public class SourceInfo {

        String name;

        String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * Holds the "scene" object's URL and contact. It also backs AddFriendResponse, and its setters
     * let callers change both values after parsing.
     */
    public class SceneInfo {

        @SerializedName("url")
        String url;

        @SerializedName("contact")
        protected String contact;

        public String getUrl() {
            return url;
        }

        public String getContact() {
            return contact;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }
    }
}
