package la.blend.android.models.api.responses.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import la.blend.android.models.feed.FeedItem;

/**
 * Holds one page of the feed: the "_meta" block as FeedMetaInfo and the "_items" array as FeedItem
 * objects. Either one is null when its key is absent.
 */
public class FeedResponse {

    @SerializedName("_meta")
    FeedMetaInfo metaInfo;

    @SerializedName("_items")
    ArrayList<FeedItem> feedItems;

    public ArrayList<FeedItem> getFeedItems() {
        return feedItems;
    }

    public FeedMetaInfo getMetaInfo() {
        return metaInfo;
    }
}
