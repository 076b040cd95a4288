package la.blend.android.models.api.responses.friends;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one friend entry: the phone number, name, avatar and avatar-body image, id, and the
 * verified and celebrity flags. Each value comes from the JSON key in its annotation.
 */
public class FriendResponseItem {

    @SerializedName("number")
    String number;

    @SerializedName("name")
    String name;

    @SerializedName("avatar")
    String avatar;

    @SerializedName("_id")
    String id;

    /**
     * Both flags read as false when their keys are missing from the entry.
     */
    @SerializedName("verified")
    boolean verified;

    @SerializedName("celebrity")
    boolean celebrity;

    @SerializedName("avatar_body")
    String avatarBody;

    public String getId() {
        return id;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getNumber() {
        return number;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCelebrity() {
        return celebrity;
    }

    public String getName() {
        return name;
    }

    public String getAvatarBody() {
        return avatarBody;
    }
}
