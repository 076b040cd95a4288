/*
 * Operations a friends popup view offers: its context, a contacts-permission check, add and remove
 * events by object id, a friends list and a loading state.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.content.Context;

public interface IFriendsPopupView {
  Context getContext();

  void onAddFriend(String objectId);

  void onRemoveFriend(String objectId);

  boolean hasContactsPermissions();

  void showFriends(FriendsListAdapter friendsListAdapter);

  void showLoading();

  void hideLoading();

}
