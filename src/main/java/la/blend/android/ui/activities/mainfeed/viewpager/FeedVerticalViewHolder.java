/*
 * Drives the feed page of the vertical pager: it binds the feed view to a FeedPagerAdapter and
 * wires the toolbar, share menu, actions menu, overlay and popups around it. bind must run before
 * the holder is used, because it sets the adapter, the listeners and the pagination callback. That
 * callback shows the share and friend menus only for article cells that have a sticker URL. The
 * holder subscribes to the default EventBus while its view is attached, and also during bind. A
 * RefreshFriendLoadingButtonEvent posted there makes it re-read the current cell's friend-loading
 * flag. The feedPagerAdapter field is the shared state that refreshShareMenu reads to decide
 * whether the share menu may show.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.FeedViewDelegate;
import la.blend.android.ui.activities.mainfeed.customfeedviews.FeedActionsMenuView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.TextBubbleOnboardingPopup;
import la.blend.android.ui.customviews.FeedShareMenu;
import la.blend.android.ui.customviews.GenieLoadingOverlay;
import la.blend.android.ui.customviews.GeniesFeedToolbar;
import la.blend.android.utils.ExoplayerUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedVerticalViewHolder extends ViewHolder {

    /**
     * Empty marker event: posting one to the default EventBus makes each registered holder refresh
     * its friend button on the main thread.
     */
    public static class EventBus_RefreshFriendLoadingButtonEvent {
        public EventBus_RefreshFriendLoadingButtonEvent() {
        }
    }

    FeedPagerAdapter feedPagerAdapter;

    @BindView(R.id.vert_feed_view)
    FeedView feedView;

    @BindView(R.id.share_menu)
    FeedShareMenu feedShareMenu;

    @BindView(R.id.toolbar)
    GeniesFeedToolbar toolbar;

    @BindView(R.id.feed_overlay)
    View feedOverlay;

    @BindView(R.id.loading_share_container)
    View shareContainer;

    @BindView(R.id.feed_action_menu)
    FeedActionsMenuView feedActionsMenuView;

    @BindView(R.id.no_new_posts_popup)
    TextBubbleOnboardingPopup noNewPostsPopup;

    @BindView(R.id.genie_loading_overlay)
    GenieLoadingOverlay loadingOverlay;

    public FeedVerticalViewHolder(View itemView) {
        super(itemView);
        // Fields are bound here, before bind or any show or hide method touches them.
        ButterKnife.bind(this, itemView);
        // Registration follows attach state, so a detached page stops receiving events. The
        // isRegistered checks stop repeated attaches, or the register call in bind, from
        // registering the holder twice.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(FeedVerticalViewHolder.this)) {
                    EventBus.getDefault().register(FeedVerticalViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(FeedVerticalViewHolder.this)) {
                    EventBus.getDefault().unregister(FeedVerticalViewHolder.this);
                }
            }
        });
    }

    /**
     * Binds views to custom views
     *
     * @param feedPagerAdapter
     * @param onFeedActionsListener
     */
    void bind(FeedPagerAdapter feedPagerAdapter, FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener) {

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // while the holder is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The share listener captures onFeedActionsListener here; if that listener is null, share
        // clicks do nothing.
        initializeShareMenu(onFeedActionsListener);
        this.feedPagerAdapter = feedPagerAdapter;

        // showFeedPages calls refreshShareMenu again after the feed view has the adapter, so that
        // second pass sees its current cell.
        refreshShareMenu();
        showFeedPages(this.feedPagerAdapter, onFeedActionsListener);

        toolbar.setMenuListener(new GeniesFeedToolbar.ToolbarMenuListener() {

            @Override
            public void onMenuOpen() {
                showOverlay();
            }

            @Override
            public void onMenuClosed() {
                hideOverlay();
            }
        });

        // The toolbar is placed below the status bar: full width, 48dp converted to pixels high,
        // with a top margin equal to the status bar height.
        int statusBarHeight = ScreenUtils.getStatusBarHeight();

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.convertDpToPixel(48, GeniesApplication.getApplication()));

        relativeLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(relativeLayoutParams);


        feedActionsMenuView.setFeedActionsMenuListener(new FeedActionsMenuView.FeedActionsMenuListener() {
            @Override
            public void onAddFriend() {
                if (onFeedActionsListener != null) {
                    onFeedActionsListener.onAddFriend();
                }
            }

            @Override
            public void onAddFriendClose() {

            }

            @Override
            public void onAddCaption() {
                feedView.onEditHeadlineMode();
            }

            @Override
            public void onAddCaptionClose() {


            }
        });

        // Both menus start hidden; the pagination listener below shows them only for qualifying
        // cells.
        feedActionsMenuView.hide();
        feedShareMenu.hide();

        // allows us to show/hide the share/friend buttons depending on article
        if (feedView != null) {
            // A one-element array lets the anonymous listener update this counter; a plain local
            // could not be changed, because captured locals must be effectively final.
            final int[] page = {0};

            feedView.setFeedPaginationListener(new FeedView.FeedPaginationListener() {
                @Override
                public void onNewFeedSelected(IFeedCellModel currentFeedCellModel) {
                    page[0]++;

                    // An ARTICLE cell with a non-empty sticker URL shows the share menu. The
                    // actions menu also requires that the cell's tags do not contain "nofriends".
                    // Any other cell hides both menus.
                    if (currentFeedCellModel.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE
                            && !TextUtils.isEmpty(currentFeedCellModel.getGenieSceneStickerURL())) {
                        feedShareMenu.show();
                        // Applies the new cell's friend-loading state before the actions menu is
                        // shown or hidden.
                        refreshFriendButtonStatus();

                        if (currentFeedCellModel.getTags() != null && currentFeedCellModel.getTags().contains("nofriends")) {
                            hideFeedMenu();
                        } else {
                            showFeedMenu();
                        }

                    } else {
                        feedShareMenu.hide();
                        hideFeedMenu();
                    }
                }
            });

        }

    }

    /**
     * Refreshes status of friend/loading button
     */
    void refreshFriendButtonStatus() {

        if (feedView != null) {

            // A true friend-loading flag shows the loading state; false shows the plain friend
            // button.
            if (feedView.getCurrentFeedCell().getFriendLoading()) {
                feedActionsMenuView.showLoadingFriend();
            } else {
                feedActionsMenuView.showFriendButton();
            }

        }

    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouldRefreshFriendButtonStatus(EventBus_RefreshFriendLoadingButtonEvent event) {
        refreshFriendButtonStatus();
    }

    /**
     * @param adapter
     * @param listener
     */
    public void showFeedPages(FeedPagerAdapter adapter, FeedViewDelegate.OnFeedActionsListener listener) {
        // Replaces the stored adapter so that refreshShareMenu below checks the new one.
        this.feedPagerAdapter = adapter;
        feedView.showFeedPages(this.feedPagerAdapter, listener);
        refreshShareMenu();
    }

    /**
     * Get feed view object
     *
     * @return FeedView
     */
    public FeedView getFeedView() {
        return feedView;
    }

    /**
     * Hides share menu when there is no feeds
     */
    public void refreshShareMenu() {

        // A null or empty adapter hides the share menu with GONE. Otherwise the menu is shown only
        // when the current cell is an ARTICLE, and is left as it was for any other cell.
        if (feedPagerAdapter == null || feedPagerAdapter.getCount() == 0) {
            // there is no posts to show
            feedShareMenu.setVisibility(View.GONE);
        } else {

            if (feedView != null) {
                IFeedCellModel currPost = feedView.getCurrentFeedCell();

                if (currPost != null
                        && currPost.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE) {
                    feedShareMenu.show();
                }
            }

        }

    }

    /**
     * Initialize share menu
     *
     * @param onFeedActionsListener
     */
    private void initializeShareMenu(final FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener) {

        // The three buttons map, in order, to SYSTEM, SNAPCHAT and INSTAGRAM; each first sends
        // onShouldVibrate(false) and then the share option.
        feedShareMenu.setFeedShareListener(new FeedShareMenu.FeedShareListener() {
            @Override
            public void onFirstButtonClick() {
                if (onFeedActionsListener != null) {
                    onFeedActionsListener.onShouldVibrate(false);
                    onFeedActionsListener.onShareOptionSelected(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption.SYSTEM);
                }

            }

            @Override
            public void onSecondButtonClick() {
                if (onFeedActionsListener != null) {
                    onFeedActionsListener.onShouldVibrate(false);
                    onFeedActionsListener.onShareOptionSelected(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption.SNAPCHAT);
                }
            }

            @Override
            public void onThirdButtonClick() {
                if (onFeedActionsListener != null) {
                    onFeedActionsListener.onShouldVibrate(false);
                    onFeedActionsListener.onShareOptionSelected(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption.INSTAGRAM);
                }

            }

        });

    }

    /**
     * Get post info
     *
     * @return PostShareInfo
     */
    public PostShareInfo getPostShareInfoForCurrent() {

        // Bundles the current cell with the shared cache data source and both headline bitmaps,
        // for sharing.
        final IFeedCellModel feedCell = feedView.getCurrentFeedCell();
        return new PostShareInfo(feedCell, ExoplayerUtils.getInstance().getCacheDataSource(),
                feedView.getCustomHeadlineBitmap(),
                feedView.getDefaultHeadlineBitmap());

    }

    /**
     * Returns toolbar object
     *
     * @return GeniesFeedToolbar
     */
    public GeniesFeedToolbar getToolbar() {
        return toolbar;
    }

    // TODO:Can we extend the view from toolbar class to reduce code?
    void showOverlay() {
        // While the menu is open, the overlay takes clicks, so tapping outside the menu closes the
        // avatar menu.
        feedOverlay.setClickable(true);
        feedOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.closeAvatarMenu();
            }
        });

        // Fades in over 200 ms, from fully transparent to opaque.
        ObjectAnimator.ofFloat(feedOverlay, "alpha", 0f, 1f).setDuration(200).start();
    }

    void hideOverlay() {
        // Clicks stop being taken right away, before the 200 ms fade-out finishes.
        feedOverlay.setClickable(false);
        ObjectAnimator.ofFloat(feedOverlay, "alpha", 1f, 0f).setDuration(200).start();
    }

    public void showLoadingShare() {
        loadingOverlay.show();
    }

    public void hideLoadingShare() {
        loadingOverlay.hide();
    }

    public void showFeedMenu() {

        // These menu methods do nothing once unbind has cleared the field.
        if (feedActionsMenuView != null) {
            feedActionsMenuView.show();
        }

    }

    public void hideFeedMenu() {

        if (feedActionsMenuView != null) {
            feedActionsMenuView.hide();
        }

    }

    public void closeFriendButton() {

        if (feedActionsMenuView != null) {
            feedActionsMenuView.closeFriendBtn();
        }

    }

    public void openFriendButton() {

        if (feedActionsMenuView != null) {
            feedActionsMenuView.openFriendsBtn();
        }

    }

    public void showNoNewPostsPopup() {

        if (noNewPostsPopup != null) {
            // Both popups use the same TextBubbleOnboardingPopup and differ only in the string
            // shown.
            noNewPostsPopup.show(GeniesApplication.getApplication().getString(R.string.no_news_yet));
        }

    }

    public void showUserInactivePopup() {

        if (noNewPostsPopup != null) {
            noNewPostsPopup.show(GeniesApplication.getApplication().getString(R.string.user_inactive_popup));
        }

    }

}
