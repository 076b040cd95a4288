/*
 * A plain IGenieFriend value: the constructor sets all six fields and the getters return them
 * unchanged. Only avatarBodyUrl is final.
 */
package la.blend.android.models.friends;

public class GenieFriend implements IGenieFriend {

    String name;
    String phoneHash;
    String avatarUrl;
    String id;
    /**
     * The false initializer is always overwritten by the constructor.
     */
    boolean isCelebrity = false;
    private final String avatarBodyUrl;

    /**
     * The parameter order differs from the assignment order. id comes first here, so callers must
     * pass id before name and the two hashes/URLs after it.
     */
    public GenieFriend(String id, String name, String phoneHash, String avatarUrl, String avatarBodyUrl, boolean isCelebrity) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.phoneHash = phoneHash;
        this.isCelebrity = isCelebrity;
        this.id = id;
        this.avatarBodyUrl = avatarBodyUrl;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getAvatarBodyUrl() {
        return avatarBodyUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneHash() {
        return phoneHash;
    }

    @Override
    public boolean isCelebrity() {
        return isCelebrity;
    }

    @Override
    public String getId() {
        return id;
    }
}
