/*
 * Runs the logged-in feed screen. It builds the feed's DI component, binds the views and then
 * relays in both directions between those views and the presenter. Taps on the toolbar, pager,
 * friends popup and waitlist reach the presenter through the listener fields, and the presenter
 * answers through the ActivityView methods at the end. Permission results, the share flow and
 * EventBus events from deeper views also end here. onCreateComponent has a set order: first inject
 * the presenter, then bind, then inject the popups and set up the pager, and start loading last.
 */
package la.blend.android.ui.activities.mainfeed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.dagger.HasComponent;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.customfeedviews.InstagramSharePopup;
import la.blend.android.ui.activities.mainfeed.di.FeedComponent;
import la.blend.android.ui.activities.mainfeed.di.FeedModule;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsListAdapter;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.HeadlineEditView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.GenieHeadlineEntity;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPageViewHolder;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalPagerAdapter;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalViewPager;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.common.BaseLoggedInActivity;
import la.blend.android.ui.customviews.FeedErrorView;
import la.blend.android.ui.customviews.FeedLoadingView;
import la.blend.android.ui.customviews.FeedPromptView;
import la.blend.android.ui.customviews.GeniePermissionDeniedExplanationView;
import la.blend.android.ui.customviews.GeniesFeedToolbar;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistView;
import la.blend.android.utils.ApplicationLifecycleHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The logged-in feed: a vertical pager with the feed on page 0 and the article web page on page 1,
 * plus the waitlist, friends, share and headline editing overlays. Started by the welcome flow and
 * by notification taps.
 */
public class FeedActivity extends BaseLoggedInActivity implements FeedContract.ActivityView, HasComponent<FeedComponent> {

    /**
     * Request codes for the permission and activity results below; they must differ from one
     * another so each result reaches its own branch.
     */
    static final int CONTACTS_PERMISSION_FIND_FRIENDS = 790;
    static final int STORAGE_PERMISSION_FOR_SHARE = 791;
    static final int EDIT_LOOKS_REQUEST = 792;

    /**
     * Set by feedComponent.inject in onCreateComponent; the lifecycle and event methods null-check
     * it because they can run outside that window.
     */
    @Inject
    FeedContract.Presenter presenter;

    // Bound by FeedActivity_ViewBinding.
    FeedPromptView feedPromptView;
    View overlayView;
    RelativeLayout root;
    View feedInfoContainer;
    View feedInfoCloseBtn;
    RecyclerView feedInfoRV;
    FeedLoadingView feedLoadingView;
    FeedErrorView feedErrorView;
    FeedVerticalViewPager feedVerticalViewPager;
    View transparentGreyOverlay;
    FriendsPopupView friendsPopupView;
    InstagramSharePopup instagramSharePopup;
    GeniePermissionDeniedExplanationView permissionDeniedExplanationView;
    MirageWaitlistView waitlistView;
    SharePopupView sharePopup;
    GenieUpdatedByTomorrowPopup genieUpdatedByTomorrowPopup;
    HeadlineEditView headlineEditView;

    /**
     * Kept so that child views and fragments can reach the feed graph through getComponent.
     */
    FeedComponent feedComponent;
    Unbinder unbinder;
    /**
     * True from the moment showWaitList opens the waitlist until an ACCEPTED status closes it;
     * while set, back presses go to the waitlist.
     */
    boolean waitlistShowing = false;

    /**
     * The share waiting for the storage permission answer.
     */
    FeedVerticalPagerAdapter.FeedActionsListener.ShareOption pendingShareOption;

    @Override
    protected void onCreateComponent(LoggedInComponent loggedInComponent) {
        // The feed module is given this activity, and the built component then injects the fields
        // here and in the popups below.
        feedComponent = loggedInComponent.feedBuilder()
                .feedModule(new FeedModule(this))
                .build();
        // Injects the presenter before the layout exists; it is first used further down, once
        // binding is done.
        feedComponent.inject(this);

        setContentView(R.layout.activity_feed);
        // Binding must follow setContentView, and the popup injections below need the bound views,
        // which are null until this line.
        unbinder = ButterKnife.bind(this);

        feedComponent.inject(friendsPopupView);
        feedComponent.inject(waitlistView);

        feedInfoCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFeedInfoView();
            }
        });

        // The listener fields passed here are already set, because field initialisers run when the
        // activity is constructed, before any lifecycle call.
        feedVerticalViewPager.init(toolbarActionsListener, feedActionsListener, null);

        // Starts the first load; the presenter reports back through showLoading, showFeedPages or
        // one of the error methods below.
        presenter.loadContent(null);
        // Refreshes the avatar in the toolbar and syncs the contacts.
        presenter.handshake();
    }

    @Override
    public FeedComponent getComponent() {
        return feedComponent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus throws when the same subscriber registers twice; paired with
        // onStop, events arrive only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null before binding and after unbind, hence the check.
        if (feedVerticalViewPager != null) {
            feedVerticalViewPager.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The pager pauses before super.onPause, in the reverse order of onResume.
        if (feedVerticalViewPager != null) {
            feedVerticalViewPager.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The presenter and friends popup are torn down before unbind, while their views are still
        // bound; after unbind the bound fields are null.
        if (presenter != null) {
            presenter.destroy();
        }
        if (friendsPopupView != null) {
            friendsPopupView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the headline editor, then the friends popup, then
        // the waitlist, then the article page back to the feed page. Only when none of these
        // applies does the default handling run.
        if (headlineEditView != null && headlineEditView.getVisibility() == View.VISIBLE) {
            headlineEditView.cancel();
        } else if (friendsPopupView != null && friendsPopupView.isShowing()) {
            friendsPopupView.hide();
            // The pager's friend button is closed with the popup so the two stay in step.
            feedVerticalViewPager.closeFriendButton();
        } else if (waitlistShowing) {
            // When the waitlist does not use the press, the task moves to the background instead
            // of finishing, so back never leaves the waitlist for the feed.
            if (!waitlistView.onBackPressed()) {
                moveTaskToBack(true);
            }
        } else if (feedVerticalViewPager != null && feedVerticalViewPager.getCurrentItem() != 0) {
            feedVerticalViewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The looks were edited: the avatar changed at once, the stickers follow later.
        if (requestCode == EDIT_LOOKS_REQUEST && resultCode == RESULT_OK && presenter != null) {
            presenter.handshake();
            // The popup is shown only after a successful edit; a cancelled edit returns a
            // different result code and skips both steps.
            genieUpdatedByTomorrowPopup.show(this);
        }
    }

    //region Permissions
    public boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    void requestContactsPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_FIND_FRIENDS);
    }

    void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_FOR_SHARE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, counts as
        // a denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (requestCode == CONTACTS_PERMISSION_FIND_FRIENDS) {
            if (granted) {
                // Friends are synced at once with the new access, not on the next handshake.
                presenter.forceSyncFriends();
                // Reopen the list so it drops the find-friends button.
                if (friendsPopupView.isShowing() && feedVerticalViewPager.getCurrentFeedCell() != null) {
                    friendsPopupView.show(feedVerticalViewPager.getCurrentFeedCell(), friendsPopupListener, this);
                }
            } else {
                // On a denial, the explanation view offers either to ask again or to open
                // settings, depending on the rationale check in showPermissionExplanation.
                showPermissionExplanation(GeniePermissionDeniedExplanationView.ExplanationType.FIND_CONTACTS,
                        Manifest.permission.READ_CONTACTS, CONTACTS_PERMISSION_FIND_FRIENDS);
            }
        } else if (requestCode == STORAGE_PERMISSION_FOR_SHARE) {
            if (granted) {
                // The share parked by shareWithPermission is resumed with the same option the user
                // picked.
                if (pendingShareOption != null) {
                    share(pendingShareOption);
                }
            } else {
                showPermissionExplanation(GeniePermissionDeniedExplanationView.ExplanationType.FEED_SHARE_STORAGE_PERMISSIONS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_FOR_SHARE);
            }
            // Cleared whatever the answer, so a later storage result cannot replay this share.
            pendingShareOption = null;
        }
    }

    /**
     * After a denial: the toggle asks again, or opens the app's settings page once the system no
     * longer shows the request.
     */
    void showPermissionExplanation(GeniePermissionDeniedExplanationView.ExplanationType type,
                                   final String permission, final int requestCode) {
        // Read straight after the denial and captured for the toggle. False here means the system
        // will no longer show the request dialog, so asking again would do nothing and the
        // settings page is opened instead.
        final boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        permissionDeniedExplanationView.show(type, new GeniePermissionDeniedExplanationView.GeniePermissionExplanationViewListener() {
            @Override
            public void onToggleOn() {
                if (showRationale) {
                    ActivityCompat.requestPermissions(FeedActivity.this, new String[]{permission}, requestCode);
                } else {
                    openAppPermissionPage();
                }
                // The view is hidden after either path, so the toggle acts only once.
                permissionDeniedExplanationView.hide();
            }

            @Override
            public void onNotNow() {
                permissionDeniedExplanationView.hide();
            }
        });
    }

    void openAppPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page, where the user can grant the
        // permission by hand.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
    //endregion

    //region Listeners of the feed views
    final GeniesFeedToolbar.OnToolbarActionsListener toolbarActionsListener = new GeniesFeedToolbar.OnToolbarActionsListener() {
        @Override
        public void onPreviousTopicClicked() {
            feedVerticalViewPager.onFeedPrevious();
        }

        @Override
        public void onNextTopicClicked() {
            feedVerticalViewPager.onFeedNext();
        }

        @Override
        public void onAvatarClicked() {
            // The avatar opens the character builder to edit the looks.
            if (!presenter.isComposerDisabled()) {
                Intent intent = new Intent(FeedActivity.this, WelcomeActivity.class);
                intent.putExtra(WelcomeActivity.EDIT_MODE, true);
                // The result returns to onActivityResult under EDIT_LOOKS_REQUEST.
                startActivityForResult(intent, EDIT_LOOKS_REQUEST);
            }
        }
    };

    final FeedVerticalPagerAdapter.FeedActionsListener feedActionsListener = new FeedVerticalPagerAdapter.FeedActionsListener() {
        @Override
        public void onIndexSelected(int index) {
            // The presenter tracks the selected cell and answers with updates such as showWebPage
            // and onPreviousAndNextTopicUpdate.
            presenter.onAdapterIndexSelected(index);
        }

        @Override
        public void onArticleClickAreaClicked() {
            IFeedCellModel cell = feedVerticalViewPager.getCurrentFeedCell();
            // Cells without an article URL ignore the tap. The pager stays on the feed page, and
            // neither the analytics event nor the onboarding flag is recorded.
            if (cell != null && !TextUtils.isEmpty(cell.getArticleURL())) {
                feedVerticalViewPager.setCurrentItem(1);
                presenter.sendReadArticleAnalyticsEvent();
                presenter.markUserReadOnboardingFinished();
            }
        }

        @Override
        public void onOpenFriendsAreaClicked() {
            openFriendsPopup();
        }

        @Override
        public void onWebviewShare(String url) {
            // Shares the article link as plain text through the system chooser, with no target
            // app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, getString(R.string.feed_share_via)));
        }

        @Override
        public void onWebviewClose() {
            // Page 0 is the feed, so closing the article page returns to it.
            feedVerticalViewPager.setCurrentItem(0);
        }

        @Override
        public void onAddFriend() {
            openFriendsPopup();
        }

        @Override
        public void onShareOptionSelected(ShareOption shareOption) {
            onShareOption(shareOption);
        }

        @Override
        public void onShouldVibrate(boolean shouldVibrate) {
            // The share buttons pass false before sharing, which needs no vibration.
            if (shouldVibrate) {
                presenter.vibrateForMainButton(false);
            }
        }
    };

    final FriendsPopupView.FriendsPopupListener friendsPopupListener = new FriendsPopupView.FriendsPopupListener() {
        @Override
        public void onOpen() {
            // Opening the friends list counts as finishing the friend onboarding.
            presenter.markUserFriendOnboardingFinished();
        }

        @Override
        public void onClose() {
            feedVerticalViewPager.closeFriendButton();
        }

        @Override
        public void onAddFriend(String friendId) {
            // The popup is hidden and the pager's button reset before the presenter call, so the
            // screen settles whatever the request's outcome; errors come back through
            // showAddingFriendError.
            friendsPopupView.hide();
            feedVerticalViewPager.closeFriendButton();
            presenter.onAddFriend(friendId);
        }

        @Override
        public void onRemoveFriend(String friendId) {
            // Same order as onAddFriend: the screen closes first, then the presenter sends the
            // removal.
            friendsPopupView.hide();
            feedVerticalViewPager.closeFriendButton();
            presenter.onRemoveFriend(friendId);
        }
    };

    final MirageWaitlistView.WaitlistListener waitlistListener = new MirageWaitlistView.WaitlistListener() {
        @Override
        public void onInviteCodeEntered(String inviteCode) {
        }

        /** Opens the profile where codes are handed out: the Instagram app, else the browser. */
        @Override
        public void onRequestCode() {
            Intent profile = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account/"));
            // With a package set, startActivity throws ActivityNotFoundException when that app is
            // absent. The catch then sends the same URI with no package, which any app handling
            // web links can open.
            profile.setPackage("com.instagram.android");
            try {
                startActivity(profile);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, profile.getData()));
            }
        }
    };

    /**
     * Does nothing when the pager reports no current cell.
     */
    void openFriendsPopup() {
        IFeedCellModel cell = feedVerticalViewPager.getCurrentFeedCell();
        if (cell != null) {
            friendsPopupView.show(cell, friendsPopupListener, this);
        }
    }
    //endregion

    //region Share
    /**
     * Snapchat and Instagram first show their tip popups (at most three times each); sharing then
     * goes on from the popup's button.
     */
    void onShareOption(final FeedVerticalPagerAdapter.FeedActionsListener.ShareOption shareOption) {
        // The presenter decides whether a tip is due. The shown count rises only when the user
        // confirms, so a tip closed any other way is not counted.
        if (shareOption == FeedVerticalPagerAdapter.FeedActionsListener.ShareOption.SNAPCHAT && presenter.shouldShowSnapchatShareDialog()) {
            sharePopup.show(this, getString(R.string.feed_snapchat_share_tip), R.drawable.ic_blend, new SharePopupView.SharePopupListener() {
                @Override
                public void onGotIt() {
                    presenter.incrementSnapchatShareDialogShown();
                    sharePopup.hide();
                    // The option is captured by the popup's callback, hence the final parameter;
                    // sharing continues with the option the user picked.
                    shareWithPermission(shareOption);
                }
            });
        } else if (shareOption == FeedVerticalPagerAdapter.FeedActionsListener.ShareOption.INSTAGRAM && presenter.shouldShowInstagramShareDialog()) {
            instagramSharePopup.show(this, true, new InstagramSharePopup.InstagramSharePopupListener() {
                @Override
                public void onLaunchInstagram() {
                    presenter.incrementInstagramShareDialogShown();
                    shareWithPermission(shareOption);
                }
            });
        } else {
            // Every other option, and any tip no longer due, goes straight to the storage check.
            shareWithPermission(shareOption);
        }
    }

    /**
     * The sticker video is written to the public Pictures folder, so sharing needs storage access.
     */
    void shareWithPermission(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption shareOption) {
        // Without storage access the option is parked in pendingShareOption and resumed from
        // onRequestPermissionsResult after a grant.
        if (hasStoragePermission()) {
            share(shareOption);
        } else {
            pendingShareOption = shareOption;
            requestStoragePermission();
        }
    }

    void share(final FeedVerticalPagerAdapter.FeedActionsListener.ShareOption shareOption) {
        // Nothing happens without share info or a feed cell. The loading indicator appears only
        // after this check, so an early return never leaves it showing.
        PostShareInfo postShareInfo = feedVerticalViewPager.getPostShareInfoForCurrent();
        if (postShareInfo == null || postShareInfo.getFeedCell() == null) {
            return;
        }
        feedVerticalViewPager.showShareLoading();
        // Each callback posts its UI work with runOnUiThread, so the presenter can answer from any
        // thread.
        presenter.onShare(shareOption, postShareInfo, new FeedContract.OnShareListener() {
            @Override
            public void onProgress() {
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The views may have been unbound by onDestroy while the share ran.
                        if (feedVerticalViewPager != null) {
                            feedVerticalViewPager.hideShareLoading();
                        }
                        showToastMessage(getString(R.string.feed_share_failed));
                    }
                });
            }

            @Override
            public void onShare(File file, final Uri imageUri) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (feedVerticalViewPager != null) {
                            feedVerticalViewPager.hideShareLoading();
                        }
                        startShareIntent(shareOption, imageUri);
                    }
                });
            }
        });
    }

    /**
     * Sends the sticker video to the chosen app, or to the system chooser when that app is missing
     * or the option names none.
     */
    void startShareIntent(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption shareOption, Uri videoUri) {
        // Without a video URI there is nothing to send, and the user sees the failure toast.
        if (videoUri == null) {
            showToastMessage(getString(R.string.feed_share_failed));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        // Lets the receiving app read the content URI without needing its own storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String targetPackage = null;
        switch (shareOption) {
            case SNAPCHAT:
                targetPackage = "com.snapchat.android";
                break;
            case INSTAGRAM:
                targetPackage = "com.instagram.android";
                break;
            case MESSENGER:
                targetPackage = "com.facebook.orca";
                break;
            case SMS:
                // getDefaultSmsPackage can return null; the chooser is then used.
                targetPackage = Telephony.Sms.getDefaultSmsPackage(this);
                break;
            // Options not listed here have no target app and go straight to the chooser.
            default:
                break;
        }

        if (targetPackage != null) {
            intent.setPackage(targetPackage);
            try {
                startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // Clearing the package turns the same intent into one the chooser can offer to any
                // app that takes video/mp4.
                intent.setPackage(null);
            }
        }
        try {
            // The chooser can also fail when no app takes the intent, which ends in the same
            // failure toast.
            startActivity(Intent.createChooser(intent, getString(R.string.feed_share_via)));
        } catch (ActivityNotFoundException e) {
            showToastMessage(getString(R.string.feed_share_failed));
        }
    }
    //endregion

    //region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditHeadlineStarted(FeedPageViewHolder.EventBus_EditHeadlineStarted event) {
        // Opening the editor counts as completing the headline onboarding, recorded through the
        // application-wide user manager rather than the presenter.
        GeniesApplication.getApplication().getUserManager().markUserCompletedEditHeadlineOnboarding();
        showHeadlineEditView(event.getGenieHeadlineEntity(), event.getHeadlineEditViewCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindFriendsClicked(FriendsListAdapter.FindFriendsViewHolder.OnFindFriendsButtonClicked_Event event) {
        // With access already granted nothing happens here; a new grant arrives in
        // onRequestPermissionsResult, which syncs friends.
        if (!hasContactsPermission()) {
            requestContactsPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriendsClicked(FriendsListAdapter.InviteFriendsViewHolder.OnInviteFriendsButtonClicked_Event event) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_SEND);
            smsIntent.setType("text/plain");
            smsIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_sms_waitlist));
            // Extra that some SMS apps read to return here after sending; apps that do not know it
            // ignore it.
            smsIntent.putExtra("exit_on_sent", true);
            String smsPackage = Telephony.Sms.getDefaultSmsPackage(this);
            // Without a default SMS app the intent stays open to any app that takes plain text.
            if (smsPackage != null) {
                smsIntent.setPackage(smsPackage);
            }
            startActivity(smsIntent);
            // Counted only after startActivity returns, so a launch that throws counts no invite.
            presenter.incrementFriendInvites();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back from the background: look for new posts (the presenter then decides on the no-new-posts
     * popup).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationResumedFromBackground(ApplicationLifecycleHandler.OnApplicationResumedFromBackgroundEvent event) {
        if (presenter != null) {
            presenter.checkNewContent();
        }
    }
    //endregion

    //region FeedActivityView
    @Override
    public void showLoading() {
        // Shows the loading view over the feed with the loading message.
        feedLoadingView.show(getString(R.string.noContentLoading));
    }

    @Override
    public void hideLoading() {
        feedLoadingView.hide();
    }

    @Override
    public void showFeedPages(FeedPagerAdapter adapter) {
        feedErrorView.hide();
        // Any full-screen error is hidden first, so the new pages are not covered.
        feedVerticalViewPager.showFeedPages(adapter, feedActionsListener);
    }

    /**
     * The feed is already on screen, so a prompt offers the retry.
     */
    @Override
    public void showErrorLoading() {
        feedPromptView.show(getString(R.string.failed_to_load_tap_to_retry), FeedPromptView.PromptSize.FULL, retryClickListener);
    }

    @Override
    public void showNetworkError(boolean appears) {
        // true when nothing is on screen: the error takes the screen. Otherwise a prompt.
        if (appears) {
            // true means nothing is on screen yet, so the full error view takes over with a retry.
            // false keeps the feed and shows the no-connection prompt.
            showFeedError(getString(R.string.feed_error_no_internet_connection));
        } else {
            showNoInternetConnection();
        }
    }

    @Override
    public void showFailedToLoad() {
        showFeedError(getString(R.string.failed_to_load_tap_to_retry));
    }

    @Override
    public void hideFeedError() {
        feedErrorView.hide();
    }

    @Override
    public void showNoStories() {
        showFeedError(getString(R.string.feed_no_stories));
    }

    void showFeedError(String message) {
        feedErrorView.show(message);
        // The whole error view becomes the retry button; each call sets the same shared listener
        // again.
        feedErrorView.setOnClickListener(retryClickListener);
    }

    final View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both error views are hidden before reloading, whichever one offered the retry, and
            // the reload goes through the same path as the first load.
            feedErrorView.hide();
            feedPromptView.hide();
            presenter.loadContent(null);
        }
    };
    //endregion

    //region FeedContract.ActivityView
    @Override
    public void showNoInternetConnection() {
        // Unlike the retry prompts, this one passes no click listener, so tapping it does not
        // reload.
        feedPromptView.show(getString(R.string.feed_error_no_internet_connection), FeedPromptView.PromptSize.FULL,
                -1, R.drawable.feed_info_prompt_bg, null);
    }

    @Override
    public void onShareMenuOpened() {
        presenter.markUserShareOnboardingFinished();
    }

    @Override
    public void scrollToFeedItem(int index) {
        feedVerticalViewPager.scrollToIndex(index);
    }

    @Override
    public void hideBubbleEditView() {
        // Cancels only an open editor; with the editor hidden, nothing happens.
        if (headlineEditView.getVisibility() == View.VISIBLE) {
            headlineEditView.cancel();
        }
    }

    @Override
    public void hideTransparentOverlay() {
        transparentGreyOverlay.setVisibility(View.GONE);
    }

    @Override
    public void showTransparentOverlay() {
        transparentGreyOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFeedTitle(String feedTitle) {
        feedVerticalViewPager.showSingleFeedToolbar(feedTitle);
    }

    @Override
    public void setTopBarAvatar(String userAvatarUrl) {
        // Both overloads pass the avatar through to the pager's toolbar, from a URL or from a
        // bitmap already in memory.
        feedVerticalViewPager.loadAvatar(userAvatarUrl);
    }

    @Override
    public void setTopBarAvatar(Bitmap bitmap) {
        feedVerticalViewPager.loadAvatar(bitmap);
    }

    @Override
    public void disableArticlePaging() {
        // Locks the pager on its current page, so the article page cannot be reached by swiping.
        feedVerticalViewPager.setPagingEnabled(false);
    }

    @Override
    public void enableArticlePaging() {
        feedVerticalViewPager.setPagingEnabled(true);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * ACCEPTED closes the waitlist. Any other status opens it once; the waitlist then loads its
     * own state.
     */
    @Override
    public void showWaitList(IUserManager.WailistStatus waitlistStatus) {
        // A flag rather than the view's visibility, which changes only when the fade starts.
        if (waitlistStatus == IUserManager.WailistStatus.ACCEPTED) {
            waitlistShowing = false;
            waitlistView.hide();
        } else if (!waitlistShowing) {
            waitlistShowing = true;
            // The listener field above receives the waitlist's callbacks, so requests for a code
            // come back to this activity.
            waitlistView.show(this, waitlistListener);
        }
    }

    @Override
    public void hideMenuTooltips() {
        // The tooltip overlay is a plain view shown and hidden by visibility.
        overlayView.setVisibility(View.GONE);
    }

    @Override
    public void showMenuTooltips() {
        overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String message) {
        feedPromptView.show(message, FeedPromptView.PromptSize.FULL, -1, R.drawable.feed_info_prompt_bg, null);
    }

    @Override
    public void closeFeedInfoView() {
        // The close button wired in onCreateComponent also ends here.
        feedInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void showUserInactivePopup() {
        feedVerticalViewPager.showUserInactivePopup();
    }

    @Override
    public void showNewContentAvailable(View.OnClickListener onClickListener) {
        feedPromptView.show(getString(R.string.feed_new_content_available), FeedPromptView.PromptSize.FULL, onClickListener);
    }

    @Override
    public void showNoNewPostsPopup() {
        feedVerticalViewPager.showNoNewPostsPopup();
    }

    @Override
    public void refreshCurrentItem() {
        feedVerticalViewPager.refreshCurrentItem();
    }

    @Override
    public void showAddingFriendError(String errorMessage) {
        showToastMessage(errorMessage);
    }

    @Override
    public void showAddingFriendError() {
        showToastMessage(getString(R.string.feed_adding_friend_error));
    }

    @Override
    public void showHeadlineEditView(GenieHeadlineEntity entity, HeadlineEditView.HeadlineEditViewCallback listener) {
        // A null entity is ignored, so the editor never opens empty.
        if (entity != null) {
            headlineEditView.show(entity, listener);
        }
    }

    /**
     * Loads the selected cell's article into page 1 of the vertical pager; an empty URL clears
     * that page.
     */
    @Override
    public void showWebPage(String webpageUrl) {
        if (TextUtils.isEmpty(webpageUrl)) {
            feedVerticalViewPager.clearWebview();
            return;
        }
        IFeedCellModel cell = feedVerticalViewPager.getCurrentFeedCell();
        // When the URL belongs to the current cell, the pager loads it from that cell; any other
        // URL is loaded on its own.
        if (cell != null && webpageUrl.equals(cell.getArticleURL())) {
            feedVerticalViewPager.loadFeedCellInWebview(cell);
        } else {
            feedVerticalViewPager.loadUrl(webpageUrl);
        }
    }

    @Override
    public void onPreviousAndNextTopicUpdate(String previous, String next) {
        // The pager shows the neighbouring topic names supplied by the presenter.
        feedVerticalViewPager.updateNextAndPreviousTopics(previous, next);
    }

    @Override
    public int getCurrentFeedIndex() {
        // Read from the pager, so it reflects the page actually on screen.
        return feedVerticalViewPager.getFeedCurrentIndex();
    }

    @Override
    public void showHideStoryMenu(String articleId, final FeedPresenter.BlockStoryMenuListener blockStoryMenuListener) {
        // Each button calls back to the presenter's listener; closing the dialog by back or an
        // outside tap calls neither.
        new AlertDialog.Builder(this)
                .setMessage(R.string.feed_hide_story_question)
                .setPositiveButton(R.string.feed_hide_story, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (blockStoryMenuListener != null) {
                            blockStoryMenuListener.onAccept();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (blockStoryMenuListener != null) {
                            blockStoryMenuListener.onCancel();
                        }
                    }
                })
                .show();
    }
    //endregion
}
