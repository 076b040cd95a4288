/*
 * Contract for loading and querying the user's friends, with async results reported through
 * GetFriendListCallback and direct lookups by id and count.
 */
package la.blend.android.domain.interactors.friends;

import java.util.ArrayList;

import la.blend.android.models.friends.IGenieFriend;

public interface IFriendsInteractor {

    void getFriendList(GetFriendListCallback callback);

    void syncFriends();

    IGenieFriend getFriendByContactId(String id);

    int getFriendNumber();

    boolean contactsPermissionGiven();

    void syncContacts();

    /**
     * Receives loading, loaded and empty states from the sync chain.
     */
    interface GetFriendListCallback {

        void onFriendListLoaded(ArrayList<? extends IGenieFriend> friends);

        void onLoading();

        void onNoFriendsYet();
    }
}
