/*
 * Reads the "scene" object of a friend-add reply into the same SceneInfo type used by feed items.
 */
package la.blend.android.models.api.responses.feed;

import com.google.gson.annotations.SerializedName;

public class AddFriendResponse {

    @SerializedName("scene")
    FeedResponseItem.SceneInfo sceneInfo;

    public FeedResponseItem.SceneInfo getSceneInfo() {
        return sceneInfo;
    }

}
