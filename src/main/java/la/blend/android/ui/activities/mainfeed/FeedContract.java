/*
 * Defines the contract between the main feed screen and its presenter. ActivityView lists what the
 * presenter can ask the screen to do, including overlays, popups, paging, scrolling and toolbar
 * avatars. Presenter lists what the screen can ask for, including sharing, friend changes,
 * onboarding flags, analytics and the selected feed index. Two callback interfaces carry the
 * results of sharing and of saving the waitlist photo back to the caller.
 */
package la.blend.android.ui.activities.mainfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.io.File;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.HeadlineEditView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalPagerAdapter;
import la.blend.android.ui.common.BaseActivityView;
import la.blend.android.ui.common.BasePresenter;
import la.blend.android.ui.common.BaseToastView;
import la.blend.android.ui.common.FeedActivityView;
import la.blend.android.ui.common.IFeedPresenter;

public interface FeedContract {

    /**
     * Besides these methods, implementers also have to meet the base activity, toast and feed view
     * contracts it extends.
     */
    interface ActivityView extends BaseActivityView, BaseToastView, FeedActivityView {
        void onShareMenuOpened();
        void scrollToFeedItem(int index);

        void hideBubbleEditView();

        void hideTransparentOverlay();

        void showTransparentOverlay();

        void showFeedTitle(String feedTitle);

        void setTopBarAvatar(String userAvatarUrl);

        /**
         * The avatar can be set either from a URL or from a bitmap already in memory.
         */
        void setTopBarAvatar(Bitmap bitmap);

        void disableArticlePaging();
        void enableArticlePaging();

        Activity getActivity();

        void showWaitList(IUserManager.WailistStatus waitlistStatus);

        void hideMenuTooltips();
        void showMenuTooltips();

        void showError(String message);

        void closeFeedInfoView();

        void showUserInactivePopup();
        void showNewContentAvailable(View.OnClickListener onClickListener);
        void showNoInternetConnection();
        void showNoNewPostsPopup();

        void refreshCurrentItem();


        /**
         * There are two error calls for adding a friend, one with a message and one without.
         */
        void showAddingFriendError(String errorMessage);

        void showAddingFriendError();

        void showHeadlineEditView(GenieHeadlineEntity entity, HeadlineEditView.HeadlineEditViewCallback listener);

        void showWebPage(String webpageUrl);
        void onPreviousAndNextTopicUpdate(String previous, String next);
        FragmentManager getSupportFragmentManager();
        int getCurrentFeedIndex();
        /**
         * The listener type is nested in FeedPresenter, so this contract refers to the presenter
         * class it is implemented by.
         */
        void showHideStoryMenu(String articleId, FeedPresenter.BlockStoryMenuListener blockStoryMenuListener);
    }

    /**
     * On top of these methods, a presenter also has to meet the base presenter and feed presenter
     * contracts.
     */
    interface Presenter extends BasePresenter, IFeedPresenter {

        /**
         * The result comes back through OnShareListener rather than as a return value.
         */
        void onShare(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption mOption,
                     PostShareInfo postShareInfo,
                     OnShareListener shareListener);

        void vibrateForMainButton(boolean mainButtonReached);

        /**
         * Snapchat and Instagram each have a pair of calls: one asks whether the share dialog
         * should show, and the other records that it was shown.
         */
        boolean shouldShowSnapchatShareDialog();
        void incrementSnapchatShareDialogShown();
        boolean shouldShowInstagramShareDialog();
        void incrementInstagramShareDialogShown();

        void onAdapterIndexSelected(int currentItemPosition);

        void saveWaitlistPhoto(OnSaveWaitlistPhotoListener onSavePhotoListener);

        void handshake();

        IGenieFriend getFriendById(String id);

        void forceSyncFriends();

        void markUserFriendOnboardingFinished();

        void markUserShareOnboardingFinished();

        void onRemoveFriend(String userId);

        void onAddFriend(String userId);

        void incrementFriendInvites();

        void sendReadArticleAnalyticsEvent();

        boolean shouldShowInviteFriendsDialog();

        void saveUserGenie();

        void markUserReadOnboardingFinished();

        boolean isComposerDisabled();
    }

    /**
     * Callbacks for one share request: onProgress, then onError on failure or onShare with the
     * produced file and its Uri on success.
     */
    interface OnShareListener {
        void onProgress();
        void onError();
        void onShare(File file, Uri imageUri);
    }

    /**
     * Callbacks for saving the waitlist photo, reporting either success or an error.
     */
    interface OnSaveWaitlistPhotoListener {
        void onPhotoSaved();
        void onError();
    }
}
