/*
 * A read-only view of a friend's id, name, avatar URLs, phone hash and celebrity flag.
 */
package la.blend.android.models.friends;

public interface IGenieFriend {
    String getId();
    String getAvatarUrl();
    String getAvatarBodyUrl();
    String getName();
    String getPhoneHash();
    boolean isCelebrity();
}
