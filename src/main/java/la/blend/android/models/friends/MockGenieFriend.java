/*
 * A friend that Gson can map, keeping only id, avatar URL and name. The other getters return fixed
 * null or false values.
 */
package la.blend.android.models.friends;

import com.google.gson.annotations.SerializedName;

public class MockGenieFriend implements IGenieFriend {

    @SerializedName("id")
    String id;
    @SerializedName("avatarUrl")
    String avatarUrl;
    @SerializedName("name")
    String name;

    public MockGenieFriend(String id, String avatarUrl, String name) {
        this.id = id;
        this.avatarUrl = avatarUrl;
        this.name = name;
    }

    @Override
    public String getId() {
        // Returns null even though the constructor and the JSON key id both set a value.
        return null;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getAvatarBodyUrl() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneHash() {
        return null;
    }

    @Override
    public boolean isCelebrity() {
        return false;
    }
}
