/*
 * Holds a feed page's metadata: whether a further page exists, the "last" pagination value, and a
 * processing flag. The two booleans read as false when the reply leaves them out.
 */
package la.blend.android.models.api.responses.feed;

import com.google.gson.annotations.SerializedName;

public class FeedMetaInfo {
    @SerializedName("has_nextpage") //pagination info
    boolean hasNextPage = false;

    @SerializedName("last") //pagination info
    String last;

    @SerializedName("feed_processing")
    boolean feedProcessing = false;

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public String getLast() {
        return last;
    }

    public boolean isFeedProcessing() {
        return feedProcessing;
    }
}
