/*
 * Loads the friend list through IFriendsInteractor and turns the result into a FriendsListAdapter
 * for an IFriendsPopupView. setView must be called before load, because load calls showLoading on
 * the view without a null check. The adapter gets a contacts button when the view reports no
 * contacts permission. Its remove row shows the friend whose id equals the feed cell's contact.
 * Taps in the adapter come back through friendsAdapterListener and reach the view as friend ids.
 * destroy drops the view so callbacks that arrive later do nothing.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import android.text.TextUtils;

import java.util.ArrayList;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.friends.IGenieFriend;

/**
 *  联系人popupwindow的逻辑类
 */
public class FriendsPopupPresenter {

    IFriendsInteractor friendsInteractor;
    IFriendsPopupView friendsPopupView;

    IUserManager userManager;

    // 具体的联系人列表各种事件
    FriendsListAdapter.FriendsAdapterListener friendsAdapterListener = new FriendsListAdapter.FriendsAdapterListener() {
        @Override
        public void onFriendAdd(IGenieFriend friend) {
            // Ignored once destroy has cleared the view, or when the friend has no id.
            if (friendsPopupView != null && !TextUtils.isEmpty(friend.getId())) {
                friendsPopupView.onAddFriend(friend.getId());
            }
        }

        @Override
        public void onRemoveFriend(IGenieFriend friend) {
            // Only the id leaves here, and the view passes it on to its own listener.
            if (friendsPopupView != null && !TextUtils.isEmpty(friend.getId())) {
                friendsPopupView.onRemoveFriend(friend.getId());
            }
        }
    };

    public FriendsPopupPresenter(IFriendsInteractor friendsInteractor, IUserManager userManager) {
        this.friendsInteractor = friendsInteractor;
        this.userManager = userManager;
    }

    /**
     * Replaces any earlier view. FriendsPopupView calls this on every show, just before load.
     */
    public void setView(IFriendsPopupView friendsPopupView) {
        this.friendsPopupView = friendsPopupView;
    }

    public void load(final IFeedCellModel currentFeedCell) {
        // This first call has no null guard, unlike the callbacks below.
        friendsPopupView.showLoading();

        // 获取好友列表的回调, 获取好友列表之后, 作相关的逻辑判断
        friendsInteractor.getFriendList(new IFriendsInteractor.GetFriendListCallback() {

            @Override
            public void onLoading() {
                if (FriendsPopupPresenter.this.friendsPopupView != null) {
                    FriendsPopupPresenter.this.friendsPopupView.showLoading();
                }
            }

            @Override
            public void onFriendListLoaded(ArrayList<? extends IGenieFriend> friends) {
                try {
                    // 获取 当前用户有没有好友, 返回非null的话, 就是已经是好友表里面的. 若为null, 则需要添加
                    IGenieFriend selectedFriend = null;
                    // The first friend whose id equals the cell's contact is chosen. For example,
                    // contact "42" with ids ["7", "42", "42"] picks the second entry. An empty
                    // contact, or no match, leaves no remove row.
                    if (currentFeedCell != null && !TextUtils.isEmpty(currentFeedCell.getContact())) {
                        for (IGenieFriend friend : friends) {
                            if (!TextUtils.isEmpty(friend.getId()) && friend.getId().equals(currentFeedCell.getContact())) {
                                selectedFriend = friend;
                                break;
                            }
                        }
                    }

                    // 获取引导给的推荐好友数目 (结果未使用)
                    if (userManager != null &&
                            userManager.getAppStorageHelper() != null) {
                        userManager
                                .getAppStorageHelper()
                                .getInviteNumber();
                    }

                    // Contacts button shown when contacts permission is missing, and the invite
                    // button always off.
                    FriendsListAdapter adapter = new FriendsListAdapter(friendsPopupView.getContext(),
                            friends, !friendsPopupView.hasContactsPermissions(), false,
                            selectedFriend,
                            friendsAdapterListener);
                    if (friendsPopupView != null) {
                        friendsPopupView.hideLoading();
                        friendsPopupView.showFriends(adapter);
                    }
                } catch (Exception e){
                    // An exception during matching or adapter building is only printed. The view
                    // then stays in its loading state because hideLoading is never reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoFriendsYet() {
                // Stops early when the view has been destroyed before the result arrived.
                if (friendsPopupView == null) {
                    return;
                }

                // The adapter gets an empty list and no selected friend, so it shows at most the
                // contacts button.
                FriendsListAdapter adapter = new FriendsListAdapter(friendsPopupView.getContext(),
                        new ArrayList<>(), !friendsPopupView.hasContactsPermissions(),
                        false,
                        null,
                        friendsAdapterListener);
                if (friendsPopupView != null) {
                    friendsPopupView.hideLoading();
                    friendsPopupView.showFriends(adapter);
                }
            }
        });
    }

    /**
     * The interactor request is not stopped. Clearing the view only makes the callbacks above skip
     * their work.
     */
    public void destroy() {
        friendsPopupView = null;
    }


}
