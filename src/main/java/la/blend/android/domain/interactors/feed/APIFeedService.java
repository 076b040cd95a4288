/*
 * Retrofit endpoint declarations for the feed: a feed page keyed by a "from" query, one post by
 * id, and two PATCH calls on the same post path that add or remove a friend and differ only in
 * their request body.
 */
package la.blend.android.domain.interactors.feed;

import la.blend.android.models.api.payloads.AddFriendPayload;
import la.blend.android.models.api.payloads.RemoveFriendPayload;
import la.blend.android.models.api.responses.feed.AddFriendResponse;
import la.blend.android.models.api.responses.feed.FeedResponse;
import la.blend.android.models.feed.FeedItem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIFeedService {
    @GET("feed")
    Call<FeedResponse> loadFeed(@Query("from") String from);

    @GET("feed/{postId}")
    Call<FeedItem> loadSingleFeedCell(@Path("postId") String postId);

    @PATCH("feed/{postId}")
    Call<AddFriendResponse> addFriendToPost(@Path("postId") String postId, @Body AddFriendPayload addFriendPayload);

    @PATCH("feed/{postId}")
    Call<AddFriendResponse> removeFriendFromPost(@Path("postId") String postId, @Body RemoveFriendPayload removeFriendPayload);
}
