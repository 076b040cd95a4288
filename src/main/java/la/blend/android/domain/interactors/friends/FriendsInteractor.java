/*
 * Builds the user's friend list by loading device contacts, uploading their phone hashes to the
 * server when the hash of the contact set has changed, and then fetching the server's friend list
 * and matching each entry to a local contact. getFriendList starts the chain syncContacts, then
 * sendContacts when needed, then syncFriends. Every step reports through the single callback
 * stored by the latest getFriendList call. The sorted list, its synced flag and the
 * contact-matched count live in fields that later lookups reuse.
 */
package la.blend.android.domain.interactors.friends;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.models.api.payloads.SendContactPayload;
import la.blend.android.models.api.responses.friends.FriendListResponse;
import la.blend.android.models.api.responses.friends.FriendResponseItem;
import la.blend.android.models.application.contacts.ContactModel;
import la.blend.android.models.friends.GenieFriend;
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.utils.Util;

public class FriendsInteractor implements IFriendsInteractor {

    private static final String TAG = "FriendsInteractor";
    ContactsManager contactsManager;
    IAppUserStorageHelper appUserStorageHelper;
    FriendsService friendsService;
    ContactsDao contactsDao;
    /**
     * Only the most recent callback is kept, so async results from an earlier request are
     * delivered to whichever callback registered last.
     */
    GetFriendListCallback getFriendListCallback;
    ArrayList<IGenieFriend> friends = new ArrayList<>();
    /**
     * Set once a non-empty response has been applied and never set back to false in this class.
     */
    boolean friendsSynced = false;
    boolean contactsSynced = false;
    /**
     * Stays -1 until an item matches a local contact, and celebrities are never counted; for
     * example, one celebrity plus two matched contacts gives three friends and a count of 2.
     */
    int friendCount = -1;

    public FriendsInteractor(ContactsManager contactsManager, IAppUserStorageHelper appUserStorageHelper, FriendsService friendsService,
                             ContactsDao contactsDao) {
        this.contactsManager = contactsManager;
        this.appUserStorageHelper = appUserStorageHelper;
        this.friendsService = friendsService;
        this.contactsDao = contactsDao;
    }

    @Override
    public void getFriendList(GetFriendListCallback callback) {
        this.getFriendListCallback = callback;
        // The cached list is served only after a non-empty sync; otherwise the whole contacts,
        // upload and fetch chain runs again.
        if (friendsSynced && (friends != null) && friends.size() > 0)
            getFriendListCallback.onFriendListLoaded(friends);
        else
            syncContacts();
    }

    @Override
    public void syncFriends() {

        if (getFriendListCallback != null)
            getFriendListCallback.onLoading();

        // Both failure paths call onResponse(null), and setFriends ignores null, so a failure
        // after an earlier sync re-delivers the previous list, while a failure with no prior sync
        // reports onNoFriendsYet.
        friendsService.getContacts().enqueue(new GeniesAPICallback<FriendListResponse>() {
            @Override
            public void onResponse(FriendListResponse response) {
                setFriends(response);
                if (friendsSynced && friends != null && friends.size() > 0
                        && getFriendListCallback != null) {
                    getFriendListCallback.onFriendListLoaded(friends);
                } else if (getFriendListCallback != null)
                    getFriendListCallback.onNoFriendsYet();
            }

            @Override
            public void onError(String errorMessage) {
                onResponse(null);
            }

            @Override
            public void onNetworkFail() {
                onResponse(null);
            }
        });
    }

    @Override
    public IGenieFriend getFriendByContactId(String contactId) {

        // Compares against the server item id held by each friend, not the phone hash; the first
        // match wins, and null comes back when nothing matches or contactId is null.
        if (friends != null && friends.size() > 0) {
            for (IGenieFriend friend : friends) {
                if (friend != null && !TextUtils.isEmpty(friend.getId())) {
                    if (friend.getId().equals(contactId)) {
                        return friend;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public int getFriendNumber() {
        return friendCount;
    }

    @Override
    public boolean contactsPermissionGiven() {
        if (contactsManager != null) {
            return contactsManager.hasContactsPermission();
        }
        return false;
    }

    void setFriends(FriendListResponse response) {

        // A null or empty response changes nothing: the old list, count and synced flag all stay
        // as they were.
        if (response != null && response.getFriendResponseItems() != null
                && response.getFriendResponseItems().size() > 0) {

            friends.clear();
            friendCount = -1;

            ArrayList<FriendResponseItem> friendResponseItems = response.getFriendResponseItems();


            for (FriendResponseItem item : friendResponseItems) {

                // celebrities are added by name without matching a local contact
                if (item.isCelebrity() && !TextUtils.isEmpty(item.getName())) {
                    GenieFriend friend = new GenieFriend(item.getId(), item.getName(), null,
                            item.getAvatar(), item.getAvatarBody(), item.isCelebrity());
                    friends.add(friend);

                } else {
                    // Non-celebrity items are matched by the phone hash in getNumber, and items
                    // with no matching local contact are dropped.
                    ContactModel contact = contactsManager.getContactByPhoneHash(item.getNumber());

                    if (contact != null) {

                        // The count leaves -1 as soon as any contact matches.
                        if (friendCount == -1)
                            friendCount = 0;

                        //yes, contact exists, add friend
                        GenieFriend friend = new GenieFriend(item.getId(), contact.getFirstName() + " " + contact.getLastName(),
                                contact.getPhoneHash(), item.getAvatar(), item.getAvatarBody(), false);

                        if (!TextUtils.isEmpty(friend.getName())) {
                            friends.add(friend);
                            friendCount++;
                        }
                    }
                }
            }

            // Sorting happens after all items are added, so celebrities and contacts end up
            // interleaved by name.
            Collections.sort(friends, new FriendNameComparator());
            friendsSynced = true;
        }
    }

    @Override
    public void syncContacts() {

        if (getFriendListCallback != null) {
            getFriendListCallback.onLoading();
        }

        contactsManager.getContacts(new ContactsManager.ContactsLoadingListener() {
            @Override
            public void onContactsLoaded(ArrayList<ContactModel> contacts) {

                // A null or empty contact list ends the flow here, and the callback gets no call
                // after onLoading.
                if (contacts == null || contacts.size() == 0)
                    return;

                //get the stored hash
                String currentHash = appUserStorageHelper.getContactsHash();
                //compute a new hash
                String contactsHash = getContactsHash(contacts);

                // A null stored hash, as on a first run, always takes the upload branch.
                if (currentHash != null && currentHash.equals(contactsHash)) {
                    //contacts did not change, just sync friends
                    syncFriends();
                } else {

                    //store the new hash and send the contacts
                    appUserStorageHelper.storeContactsHash(contactsHash);
                    // The new hash is stored before the upload completes, so a later run compares
                    // against it even if this upload fails.
                    sendContacts(contacts);
                }
            }

            @Override
            public void onError() {
                syncFriends();
            }

            @Override
            public void onPermissionDenied() {

                syncFriends();

            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void sendContacts(ArrayList<ContactModel> contacts) {

        //create a list of SendContactPayloads
        ArrayList<SendContactPayload> payload = new ArrayList<>();

        for (ContactModel contact : contacts) {
            payload.add(new SendContactPayload(contact.getPhoneHash()));
        }

        friendsService.sendContacts(payload).enqueue(new GeniesAPICallback<Void>() {
            @Override
            public void onResponse(Void responseObject) {
                //ok now that the contacts have been sent, get the contacts
                syncFriends();
            }

            @Override
            public void onError(String errorMessage) {
                // An upload error or a network failure still fetches the friend list.
                syncFriends();
            }

            @Override
            public void onNetworkFail() {
                // Overwrites the stored hash, so the next contacts load resends unless its
                // computed hash equals this value.
                appUserStorageHelper.storeContactsHash("");
                syncFriends();
            }
        });

    }

    // SHA1 of all non-empty phone hashes concatenated
    private String getContactsHash(ArrayList<ContactModel> contacts) {

        // Phone hashes are concatenated in list order, so the same contacts in a different order
        // produce a different input string and hash.
        String hashString = "";
        for (ContactModel contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.getPhoneHash())) {
                hashString += contact.getPhoneHash();
            }
        }

        return Util.SHA1(hashString);
    }

    public class FriendNameComparator implements Comparator<IGenieFriend> {

        @Override
        public int compare(IGenieFriend friend1, IGenieFriend friend2) {
            // Uses String.compareTo, which is case-sensitive: "Zoe" sorts before "adam" because
            // uppercase letters come first.
            return friend1.getName().compareTo(friend2.getName());
        }

    }
}
