/*
 * Wraps the list of friends that Gson reads from the "_items" array. The list is null when the key
 * is absent.
 */
package la.blend.android.models.api.responses.friends;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FriendListResponse {

    @SerializedName("_items")
    ArrayList<FriendResponseItem> friendResponseItems;

    public ArrayList<FriendResponseItem> getFriendResponseItems() {
        return friendResponseItems;
    }
}
