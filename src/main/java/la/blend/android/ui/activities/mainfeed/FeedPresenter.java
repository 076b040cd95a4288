/*
 * Presenter for the main feed screen: it loads feed posts through the feed interactor, holds them
 * back behind a waitlist check, and keeps one shared list of cells that backs the pager adapter
 * given to the view. loadContent first checks the waitlist state, asking the handshake interactor
 * when the user is not yet admitted, and then loads the first page. Processed (partial) results
 * are padded with dummy cells and polled again every minute; full results replace the list or are
 * put in front of it, and loadNextPage appends later pages as the user nears the end.
 * onAdapterIndexSelected reacts to each page change with analytics, neighbour topics, pre-caching,
 * page loading and onboarding nudges, while other methods pass share, friend, photo-save and
 * dialog-count actions to interactors and stored settings. The presenter registers on the default
 * EventBus when built, and destroy() clears the view and unregisters it, which is why callbacks
 * check the view for null before using it.
 */
package la.blend.android.ui.activities.mainfeed;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.domain.interactors.analytics.GAHelper;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;
import la.blend.android.models.analytics.AnalyticsEventModel;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.OfflineFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.models.friends.IGenieFriend;
import la.blend.android.ui.activities.mainfeed.customfeedviews.FeedActionsMenuView;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalPagerAdapter;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalViewHolder;
import la.blend.android.ui.customviews.FeedShareMenu;
import la.blend.android.utils.ApplicationLifecycleHandler;
import la.blend.android.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedPresenter implements FeedContract.Presenter {
    private static final String TAG = FeedPresenter.class.getSimpleName();
    /**
     * Delay in milliseconds before polling again while the server still returns processed
     * (partial) cells; 60000 ms is one minute.
     */
    final int tryLoadFeedWhileProcessingDelay = 60000;
    /**
     * Minimum length of the list on a first processed result: a shorter list is padded with dummy
     * cells up to this count so the user can keep paging.
     */
    final int FEED_PROCESSING_POSTS_THRESHOLD = 10;
    Gson gson;
    FeedContract.ActivityView feedView;
    IFeedInteractor feedInteractor;
    IReactionCreationInteractor reactionCreationInteractor;
    IHandshakeInteractor handshakeInteractor;
    IFriendsInteractor friendsInteractor;
    ICharacterBuilderInteractor characterBuilderInteractor;
    IUserManager userManager;
    IAnalyticsManager analyticsManager;
    /**
     * Adapter currently shown by the view. Null means no pages have been handed to the view yet,
     * and several branches use that to choose between creating an adapter and notifying the
     * existing one.
     */
    FeedPagerAdapter feedViewPagerAdapter;
    /**
     * Shared list of cells that every adapter here is built from; each in-place change is followed
     * by notifyDataSetChanged or by a new adapter.
     */
    ArrayList<IFeedCellModel> feedCells;
    /**
     * Paging cursor taken only from full (unprocessed) results; loadNextPage sends it to the
     * interactor and runs only when it is non-empty and hasNextPage is true.
     */
    String lastPostId;
    boolean hasNextPage = false;
    String userAvatarUrl = null;
    /**
     * Counts avatar retries across both the loadContent and the handshake() client-info callbacks,
     * so the limit of five covers both paths together.
     */
    int avatarRetryNumber = 0;
    /**
     * Holds the single pending avatar retry; each new retry cancels the old timer first so only
     * one is queued at a time.
     */
    Timer avatarTimer;
    /**
     * Holds the pending re-poll of a processed feed; it is replaced on each processed result so
     * polls do not pile up.
     */
    Timer feedProcessingPollTimer;
    /**
     * Cell at the selected pager index, kept for the read-article analytics event and the
     * read-onboarding check.
     */
    IFeedCellModel currentFeedCell;
    Vibrator vibrator;
    // IF true, then it will display partial feed/processed feed
    boolean useFeedProcessing = true;
    /**
     * Used to determine if the No New Posts popup should be displayed.
     */
    long applicationResumedFromBackgroundTimestamp = Util.getUnixTimestamp();

    /**
     * Stores the collaborators, resets the character builder when one is given and registers for
     * EventBus events. activityView must not be null here, because its activity supplies the
     * vibrator service.
     */
    public FeedPresenter(FeedContract.ActivityView activityView, IFeedInteractor feedInteractor,
                         IReactionCreationInteractor reactionCreationInteractor, IHandshakeInteractor IHandshakeInteractor, Gson gson,
                         IFriendsInteractor friendsInteractor, ICharacterBuilderInteractor characterBuilderInteractor, IUserManager userManager, IAnalyticsManager analyticsManager) {
        feedView = activityView;
        this.feedInteractor = feedInteractor;
        this.reactionCreationInteractor = reactionCreationInteractor;
        this.gson = gson;
        vibrator = (Vibrator) feedView.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        handshakeInteractor = IHandshakeInteractor;
        this.friendsInteractor = friendsInteractor;
        feedProcessingPollTimer = new Timer();
        this.characterBuilderInteractor = characterBuilderInteractor;
        this.userManager = userManager;
        this.analyticsManager = analyticsManager;
        if (this.characterBuilderInteractor != null) {
            this.characterBuilderInteractor.reset();
        }
        // Guarded because EventBus refuses to register the same subscriber twice; the subscription
        // delivers the resume-from-background event used by the no-new-posts popup.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Entry point for the first page and for refreshes; checkNewContent and the processing poll
     * call it with null. feedRid is only handed on when the method calls itself after the waitlist
     * clears, and the interactor always gets a null cursor here, so this always loads from the
     * top.
     */
    @Override
    public void loadContent(final String feedRid) {
        // The spinner appears only when nothing is on screen, so a refresh over posts already
        // shown stays silent.
        if (feedCells == null || feedCells.size() == 0) {
            feedView.showLoading();
        }
        // Only an accepted and already-notified user gets the feed. Every other state takes the
        // waitlist branch and returns without loading posts.
        if (userManager.getWaitlistStatus() == IUserManager.WailistStatus.ACCEPTED && userManager.wasWaitlistNotified()) {
            // Normal flow, do nothing, continue
        } else {
            // Display waitlist view
            if (feedView != null) {
                feedView.showWaitList(IUserManager.WailistStatus.LOADING);
            }
            // Display waitlist video before information about user's waitlist status returns
            if (!TextUtils.isEmpty(userManager.getWaitlistVideoURL()) && feedViewPagerAdapter == null) {
                // Shows the last known waitlist video at once, but only when no pager exists yet,
                // because showWaitlistVideo replaces feedCells and would wipe pages already shown.
                showWaitlistVideo(userManager.getWaitlistVideoURL());
            }
            // The reply is judged by reading userManager's status again, not by the
            // waitingListStatus argument passed to the callback.
            handshakeInteractor.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
                @Override
                public void onClientInfo(final String feedAvatarUrl, String waitingListStatus, String waitlistVideoUrl) {
                    if (userManager != null && userManager.getWaitlistStatus() == IUserManager.WailistStatus.ACCEPTED) {
                        if (userManager.wasWaitlistNotified()) {
                            // All approved and notified
                            GAHelper.sendAnalyticsEvent(AnalyticsEventModel.getEvent("app_open_off_waitlist", "1"));
                            feedView.showWaitList(IUserManager.WailistStatus.ACCEPTED);
                            // Re-Load feed
                            feedCells = new ArrayList<>();
                            EventBus.getDefault().post(new FeedView.EventBus_ResetViewPager());
                            // This nested call passes the waitlist gate, since the status is now
                            // accepted and notified; because feedCells was just emptied, it shows
                            // the loading spinner again.
                            loadContent(feedRid);
                        } else {
                            // All approved, but not notified...
                            feedView.showWaitList(IUserManager.WailistStatus.PENDING);
                            // Same guard as before the request: a pager that already exists is
                            // left untouched.
                            if (!TextUtils.isEmpty(userManager.getWaitlistVideoURL()) && feedViewPagerAdapter == null) {
                                showWaitlistVideo(userManager.getWaitlistVideoURL());
                            }
                        }
                    } else {
                        // Pending or Rejected already
                        // Display video even if not display by default
                        if (!TextUtils.isEmpty(userManager.getWaitlistVideoURL())) {
                            // For pending or rejected users the video replaces the list even when
                            // a pager already exists.
                            showWaitlistVideo(userManager.getWaitlistVideoURL());
                        }
                        if (feedView != null && userManager != null) {
                            feedView.showWaitList(userManager.getWaitlistStatus());
                        }
                    }
                    // The avatar update runs on every client-info reply, whatever the waitlist
                    // state turned out to be.
                    if (!TextUtils.isEmpty(feedAvatarUrl)) {
                        if (feedView != null) {
                            // The view is touched through runOnUiThread, and feedView is checked
                            // again inside because destroy() may have cleared it before the
                            // runnable runs.
                            feedView.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (feedView != null) {
                                        feedView.setTopBarAvatar(feedAvatarUrl);
                                    }
                                }
                            });
                        }
                    } else {
                        // While no avatar URL is known, the locally stored bitmap is shown if one
                        // exists.
                        if (userManager.getUserAvatarBitmap() != null && feedView != null) {
                            feedView.setTopBarAvatar(userManager.getUserAvatarBitmap());
                        }
                        // Example: the first five empty replies raise the counter to 1 through 5
                        // and each schedules a retry; the sixth raises it to 6 and returns, so at
                        // most five retries run, three seconds apart.
                        avatarRetryNumber++;
                        if (avatarRetryNumber > 5) {
                            // Retried too much, so stop
                            return;
                        }
                        if (avatarTimer != null) {
                            avatarTimer.cancel();
                            avatarTimer = null;
                        }
                        avatarTimer = new Timer();
                        // After 3000 ms the retry calls handshake(), which repeats the client-info
                        // request with the same counter and retry rule.
                        avatarTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer's thread may not touch views: retry on the UI thread.
                                if (feedView != null) {
                                    feedView.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handshake();
                                        }
                                    });
                                }
                            }
                        }, 3000);
                    }
                }

                @Override
                public void onError() {
                    // A failed client-info request hides the spinner and reports a network error,
                    // passing whether no pages are shown at all.
                    if (feedView != null) {
                        feedView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (feedView != null) {
                                    feedView.hideLoading();
                                    feedView.showNetworkError(feedViewPagerAdapter == null || feedViewPagerAdapter.getCount() == 0);
                                }
                            }
                        });
                    }
                }
            });
            // Posts are not loaded while the user is on the waitlist; the accepted branch above
            // re-enters loadContent once that changes.
            return;
        }
        if (feedInteractor != null) {
            // Always requests from the top with a null cursor; later pages go through
            // loadNextPage.
            feedInteractor.getFeedCells(null, new IFeedInteractor.FeedCellLoadingListener() {
                @Override
                public void onSucces(ArrayList<? extends IFeedCellModel> outputFeedCells, boolean hasNextPage, String lastPostId, boolean isProcessed) {
                    // Processed results are partial: they are merged into the list (filling dummy
                    // slots) rather than replacing it, and they leave the paging cursor and
                    // hasNextPage untouched.
                    if (isProcessed && useFeedProcessing) {
                        // Processed cells received, don't reset list.
                        displayFeedCells(outputFeedCells, false, isProcessed);
                        // Checked before the feed-check timestamp is written below, so the
                        // staleness test still sees the time of the previous check rather than
                        // now.
                        if (shouldShowNoNewPostsPopup() && feedView != null) {
                            feedView.showNoNewPostsPopup();
                        }
                        if (userManager != null && userManager.getAppStorageHelper() != null) {
                            userManager.getAppStorageHelper().setLastTimeFeedCheckTimestamp(Util.getUnixTimestamp());
                            // Records the top post only when it is an article with an id;
                            // shouldShowNoNewPostsPopup compares the top post against this stored
                            // id on a later load.
                            if (feedCells != null && feedCells.size() > 0 && feedCells.get(0).getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE && !TextUtils.isEmpty(feedCells.get(0).getId())) {
                                userManager.getAppStorageHelper().setLastSeenPostId(feedCells.get(0).getId());
                            }
                        }
                        if (feedView != null) {
                            feedView.hideLoading();
                        }

                        // Cancelled and replaced so only one poll is pending; a cancelled
                        // java.util.Timer cannot schedule again, which is why a new instance is
                        // created.
                        if (feedProcessingPollTimer != null) {
                            feedProcessingPollTimer.cancel();
                        }
                        feedProcessingPollTimer = new Timer();
                        feedProcessingPollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (feedView != null) {
                                    // Timer tasks run on the timer's own thread, so the reload is
                                    // posted to the UI thread.
                                    feedView.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reloads from the top; polling goes on as long as
                                            // results keep coming back processed, since only that
                                            // branch schedules another poll.
                                            loadContent(null);
                                        }
                                    });
                                }
                            }
                        }, tryLoadFeedWhileProcessingDelay);

                        // Character data is synced after each successful load, processed or full.
                        preloadCharacterSubscriptions();
                        return;
                    }

                    if (outputFeedCells != null) {
                        // Only full results move the cursor and the has-more flag that
                        // loadNextPage depends on.
                        FeedPresenter.this.lastPostId = lastPostId;
                        FeedPresenter.this.hasNextPage = hasNextPage;

                        // Remove duplicates.
                        ArrayList<String> existingIds = new ArrayList<>();
                        ArrayList<IFeedCellModel> postsToAdd = new ArrayList<>();
                        // Keeps the first cell for each id and drops cells with an empty id; for
                        // ids [a, b, a, ""] the batch becomes [a, b]. displayFeedCells then also
                        // filters against ids already held.
                        for (IFeedCellModel postModel : outputFeedCells) {
                            if (!TextUtils.isEmpty(postModel.getId()) && !existingIds.contains(postModel.getId())) {
                                existingIds.add(postModel.getId());
                                postsToAdd.add(postModel); // Don't add duplicates
                            }
                        }

                        // Passing false for displayDummyWhenNoItems means dummy cells left from an
                        // earlier processed result are removed before the full posts are merged.
                        displayFeedCells(postsToAdd, false, false);
                        // The inactive popup is shown once, because its flag is cleared here, and
                        // it takes priority over the no-new-posts popup on the same load.
                        if (userManager.getAppStorageHelper().getInactive() && feedView != null) {
                            userManager.getAppStorageHelper().setInactive(false);
                            feedView.showUserInactivePopup();
                        } else if (shouldShowNoNewPostsPopup() && feedView != null) {
                            feedView.showNoNewPostsPopup();
                        }
                        if (userManager != null && userManager.getAppStorageHelper() != null) {
                            userManager.getAppStorageHelper().setLastTimeFeedCheckTimestamp(Util.getUnixTimestamp());
                            if (feedCells != null && feedCells.size() > 0 && feedCells.get(0).getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE && !TextUtils.isEmpty(feedCells.get(0).getId())) {
                                userManager.getAppStorageHelper().setLastSeenPostId(feedCells.get(0).getId());
                            }
                        }
                        if (feedView != null) {
                            feedView.hideLoading();
                        }
                        preloadCharacterSubscriptions();
                    } else {
                        // A null list is handled like a server error with an empty message.
                        onError("");
                    }
                }

                @Override
                public void onError(String message) {
                    if (feedView == null) {
                        return;
                    }
                    feedView.hideLoading();
                    // With pages already shown the user gets a loading error over them; with none,
                    // the empty-feed view.
                    if (feedViewPagerAdapter != null && feedViewPagerAdapter.getCount() != 0) {
                        feedView.showErrorLoading();
                    } else {
                        feedView.showNoStories();
                    }
                }

                @Override
                public void onNetworkError() {
                    if (feedView != null) {
                        feedView.hideLoading();
                        feedView.showNetworkError(feedViewPagerAdapter == null || feedViewPagerAdapter.getCount() == 0);
                    }
                }
            });
        }
    }

    /**
     * Fetches the page after lastPostId. Errors are ignored, so a failed page is simply requested
     * again on the next selection near the end; if the same page arrives twice,
     * addNextPageFeedCells filters out the ids already held.
     */
    @Override
    public void loadNextPage() {
        if (feedCells != null && feedCells.size() > 0 && hasNextPage && !TextUtils.isEmpty(lastPostId)) {
            feedInteractor.getFeedCells(lastPostId, new IFeedInteractor.FeedCellLoadingListener() {
                @Override
                public void onSucces(ArrayList<? extends IFeedCellModel> outputFeedCells, boolean hasNextPage, String lastPostId, boolean isProcessed) {
                    // Updated from every page before merging, so the next call continues after
                    // this page.
                    FeedPresenter.this.hasNextPage = hasNextPage;
                    FeedPresenter.this.lastPostId = lastPostId;

                    // Remove duplicates.
                    ArrayList<String> existingIds = new ArrayList<>();
                    ArrayList<IFeedCellModel> postsToAdd = new ArrayList<>();
                    for (IFeedCellModel postModel : outputFeedCells) {
                        if (!TextUtils.isEmpty(postModel.getId()) && !existingIds.contains(postModel.getId())) {
                            existingIds.add(postModel.getId());
                            postsToAdd.add(postModel); // Don't add duplicates
                        }
                    }

                    // Appends to the end after filtering out ids already present in feedCells.
                    addNextPageFeedCells(postsToAdd);
                }

                @Override
                public void onError(String message) {
                }

                @Override
                public void onNetworkError() {
                }
            });
        }
    }

    /**
     * Merges a batch into feedCells in one of four ways, chosen by isProcessed (when
     * useFeedProcessing is on) and by whether the list already has cells. In the full path,
     * displayDummyWhenNoItems set to true forces a complete rebuild even when cells exist.
     */
    public void displayFeedCells(ArrayList<? extends IFeedCellModel> outputFeedCells, boolean displayDummyWhenNoItems, boolean isProcessed) {
        if (isProcessed && useFeedProcessing) {
            // First processed result: the list is built from scratch and padded.
            if (feedCells == null || feedCells.size() == 0) {
                feedCells = new ArrayList<>();
                if (outputFeedCells != null) {
                    feedCells.addAll(outputFeedCells);
                }
                // The welcome cell goes to the top until the user has seen the welcome video, and
                // only if a video URL exists; it counts toward the threshold.
                if (!userManager.hasUserSeenWelcomeVideo() && !TextUtils.isEmpty(userManager.getWelcomeVideoURL())) {
                    feedCells.add(0, getFirstTimeStickerPost());
                }
                // If number of cells returned < THRESHOLD number, add invisible posts to scroll through, until they are replaced by new processed posts.
                int currentCount = feedCells.size();
                // Example: 3 processed cells plus the welcome cell make 4, so dummies with ids
                // "4dummy" to "9dummy" are added, giving 10 cells.
                if (currentCount < FEED_PROCESSING_POSTS_THRESHOLD) {
                    for (int i = currentCount; i < FEED_PROCESSING_POSTS_THRESHOLD; i++) {
                        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
                        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.DUMMY_POST.toString().toLowerCase());
                        // Add identifiers to make them unique.
                        offlineFeedCellModel.setId(String.valueOf(i) + "dummy");
                        feedCells.add(offlineFeedCellModel);
                    }
                }
                // Each run of this branch builds a new adapter; refreshCurrentItem asks the view
                // to redraw the selected page.
                if (feedView != null) {
                    feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                    feedView.showFeedPages(feedViewPagerAdapter);
                    feedView.refreshCurrentItem();
                }
            } else {
                // If some set of cells was already populated, replace them.
                if (outputFeedCells != null && outputFeedCells.size() > 0) {
                    // First, get all already loaded ids
                    ArrayList<String> existingIds = new ArrayList<>();
                    // Later processed result: collects the ids already held so only unseen posts
                    // go into the dummy slots.
                    for (IFeedCellModel postModel : feedCells) {
                        if (!TextUtils.isEmpty(postModel.getId())) {
                            existingIds.add(postModel.getId());
                        }
                    }
                    // Ensure there are no duplicates.
                    ArrayList<IFeedCellModel> postsToAdd = new ArrayList<>();
                    // Filters only against the held list; repeats inside the batch itself are not
                    // removed here.
                    for (IFeedCellModel postModel : outputFeedCells) {
                        if (!TextUtils.isEmpty(postModel.getId()) && !existingIds.contains(postModel.getId())) {
                            postsToAdd.add(postModel); // Don't add duplicates
                        }
                    }
                    int indexOfFeedCellBlockDeleted = -1;
                    // Don't replace all cells, just replace dummy cells with actual ones.
                    for (int i = 0; i < feedCells.size(); i++) {
                        if (postsToAdd.size() > 0) {
                            // Walks the list in order and puts new posts into dummy slots, first
                            // come first served. Example: [A, B, d, d, d] with new posts [C, D]
                            // becomes [A, B, C, D, d], and the first replaced index is 2. The list
                            // length never changes, so posts left once no dummy slot remains are
                            // not added in this pass.
                            if (feedCells.get(i).getDisplayUnitType() == IFeedCellModel.DisplayUnitType.DUMMY_POST) {
                                IFeedCellModel nextFeedCell = postsToAdd.remove(0);
                                feedCells.set(i, nextFeedCell);
                                if (indexOfFeedCellBlockDeleted == -1) {
                                    indexOfFeedCellBlockDeleted = i;
                                }
                            }
                        }
                    }

                    // Nothing is notified when no slot changed.
                    if (feedViewPagerAdapter != null && indexOfFeedCellBlockDeleted != -1) {
                        if (feedViewPagerAdapter != null) {
                            // Notify data set changed
                            feedViewPagerAdapter.notifyDataSetChanged();
                        }
                        if (feedView != null) {
                            int currentCell = feedView.getCurrentFeedIndex();
                            // Scrolls back to the current index after the notify so the pager
                            // stays put; if that index is the first filled slot, the page is
                            // redrawn, because it was showing a dummy until now.
                            feedView.scrollToFeedItem(currentCell);
                            if (currentCell == indexOfFeedCellBlockDeleted) {
                                feedView.refreshCurrentItem();
                            }
                        }
                    }

                    // Builds the pager when the list already had cells but no adapter had been
                    // created.
                    if (feedViewPagerAdapter == null) {
                        feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                        feedView.showFeedPages(feedViewPagerAdapter);
                    }
                }
            }
        } else {
            // Full result over an existing list: placeholders are dropped first, then new posts
            // are put in front.
            if (feedCells != null && feedCells.size() > 0 && !displayDummyWhenNoItems) {
                // Remove dummy posts
                Iterator<IFeedCellModel> iterator = feedCells.iterator();
                boolean dummiesRemoved = false;
                while (iterator.hasNext()) {
                    if (iterator.next().getDisplayUnitType() == IFeedCellModel.DisplayUnitType.DUMMY_POST) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that list.remove would cause inside this loop.
                        iterator.remove();
                        dummiesRemoved = true;
                    }
                }
                // The pager must hear of the removal even when no new post follows.
                if (dummiesRemoved && feedViewPagerAdapter != null) {
                    feedViewPagerAdapter.notifyDataSetChanged();
                }

                // Now add new posts
                if (outputFeedCells != null && outputFeedCells.size() > 0) {
                    // First, get all already loaded ids
                    ArrayList<String> existingIds = new ArrayList<>();
                    // Ids already held, used to skip posts that are on screen.
                    for (IFeedCellModel postModel : feedCells) {
                        if (!TextUtils.isEmpty(postModel.getId())) {
                            existingIds.add(postModel.getId());
                        }
                    }
                    // Ensure there are no duplicates.
                    ArrayList<IFeedCellModel> postsToAdd = new ArrayList<>();
                    for (IFeedCellModel postModel : outputFeedCells) {
                        if (!TextUtils.isEmpty(postModel.getId()) && !existingIds.contains(postModel.getId())) {
                            postsToAdd.add(postModel); // Don't add duplicates
                        }
                    }
                    if (postsToAdd.size() > 0) {
                        // New posts go to the top, ahead of everything already held; held [B, C]
                        // with batch [A, B] gives [A, B, C].
                        feedCells.addAll(0, postsToAdd);
                        if (feedViewPagerAdapter != null) {
                            feedViewPagerAdapter.notifyDataSetChanged();
                        } else {
                            feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                            feedView.showFeedPages(feedViewPagerAdapter);
                        }
                        // The banner's click scrolls to index 0, where the new posts now are.
                        feedView.showNewContentAvailable(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                feedView.scrollToFeedItem(0);
                            }
                        });
                    }
                }
            } else {
                // First full load or forced rebuild: the list is replaced outright by this batch,
                // so anything held before, including the waitlist cell, is dropped.
                feedCells = new ArrayList<>();
                feedCells.addAll(outputFeedCells);
                // Same welcome-cell rule as the processed path, but without dummy padding.
                if (!userManager.hasUserSeenWelcomeVideo() && !TextUtils.isEmpty(userManager.getWelcomeVideoURL())) {
                    feedCells.add(0, getFirstTimeStickerPost());
                }
                if (feedCells != null) {
                    if (feedView != null) {
                        feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                        feedView.showFeedPages(feedViewPagerAdapter);
                    }
                } else {
                    if (feedView != null) {
                        feedView.showFeedPages(null);
                    }
                }
                if (feedView != null) {
                    feedView.refreshCurrentItem();
                }
            }
        }
    }

    /**
     * Replaces the whole list with a single waitlist cell carrying the video URL and shows it on a
     * new adapter, discarding any feed pages.
     */
    void showWaitlistVideo(String url) {

        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.WAITLIST_POST.toString());
        offlineFeedCellModel.setId("666");

        offlineFeedCellModel.setGenieStickerUrl(url);
        feedCells = new ArrayList<>();
        feedCells.add(offlineFeedCellModel);
        if (feedView != null) {
            feedView.hideLoading();
            feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
            feedView.showFeedPages(feedViewPagerAdapter);
        }
    }

    /**
     * Builds the welcome-video cell that displayFeedCells puts at index 0; onAdapterIndexSelected
     * removes it once the user pages past it.
     */
    IFeedCellModel getFirstTimeStickerPost() {
        OfflineFeedCellModel offlineFeedCellModel = new OfflineFeedCellModel();
        offlineFeedCellModel.setDisplayUnitType(IFeedCellModel.DisplayUnitType.FIRST_TIME_STICKER.toString());
        offlineFeedCellModel.setGenieStickerUrl(userManager.getWelcomeVideoURL());
        offlineFeedCellModel.setId("777");
        return offlineFeedCellModel;
    }

    /**
     * Appends only posts whose ids are not yet held and drops those with an empty id; feedCells
     * has to be non-null here, and loadNextPage checks that before it sends its request.
     */
    public void addNextPageFeedCells(ArrayList<? extends IFeedCellModel> outputFeedCells) {
        if (outputFeedCells != null && outputFeedCells.size() > 0) {
            // First, get all already loaded ids
            ArrayList<String> existingIds = new ArrayList<>();
            for (IFeedCellModel postModel : feedCells) {
                if (!TextUtils.isEmpty(postModel.getId())) {
                    existingIds.add(postModel.getId());
                }
            }
            // Ensure there are no duplicates.
            ArrayList<IFeedCellModel> postsToAdd = new ArrayList<>();
            for (IFeedCellModel postModel : outputFeedCells) {
                if (!TextUtils.isEmpty(postModel.getId()) && !existingIds.contains(postModel.getId())) {
                    postsToAdd.add(postModel); // Don't add duplicates
                }
            }

            if (postsToAdd.size() > 0) {
                // Added at the end, so the positions of cells already shown stay the same and a
                // notify is enough.
                feedCells.addAll(postsToAdd);
                if (feedViewPagerAdapter != null) {
                    feedViewPagerAdapter.notifyDataSetChanged();
                } else {
                    feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                    feedView.showFeedPages(feedViewPagerAdapter);
                }
            }
        }
    }

    /**
     * A refresh is a full loadContent from the top, with waitlist check and popups.
     */
    @Override
    public void checkNewContent() {
        loadContent(null);
    }

    /**
     * Called on each page change. The cell, analytics and article-paging block runs only for an
     * index inside the list; topics, pre-caching and page loading each have their own bounds
     * checks, and the onboarding nudges run on every call.
     */
    @Override
    public void onAdapterIndexSelected(int newAdapterIndex) {
        if (newAdapterIndex >= 0 && newAdapterIndex < feedCells.size()) {
            currentFeedCell = feedCells.get(newAdapterIndex);

            // Analytics failures are caught and printed so they cannot stop the page change.
            try {
                if (analyticsManager != null && currentFeedCell != null && currentFeedCell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE && !TextUtils.isEmpty(currentFeedCell.getId())) {
                    analyticsManager.addEvent(AnalyticsEventModel.getEvent("read_post", currentFeedCell.getPostId()).addParam("post_id", currentFeedCell.getPostId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Article paging is switched on only for cells that have an article URL.
            if (TextUtils.isEmpty(currentFeedCell.getArticleURL())) {
                if (feedView != null) {
                    feedView.disableArticlePaging();
                }
            } else {
                if (feedView != null) {
                    feedView.enableArticlePaging();
                }
            }

        }
        String previousTopic = null;
        String nextTopic = null;
        // First cell: only a next topic. With 5 cells and index 0, cell 1's topic is used.
        if (newAdapterIndex == 0 && feedCells.size() > 1) {
            nextTopic = feedCells.get(1).getStickerTopicName();
        }
        // Last cell, such as index 4 of 5: only the previous topic. A list of one cell leaves both
        // topics null.
        if (newAdapterIndex > 0 && newAdapterIndex == feedCells.size() - 1) { // Last item
            previousTopic = feedCells.get(newAdapterIndex - 1).getStickerTopicName();
        }
        // Middle cell: both neighbours' topics, which needs at least three cells.
        if (newAdapterIndex > 0 && newAdapterIndex < feedCells.size() - 1) {
            IFeedCellModel previous = feedCells.get(newAdapterIndex - 1);
            IFeedCellModel next = feedCells.get(newAdapterIndex + 1);

            // Paging from the welcome cell to the one after it removes every welcome cell, 50 ms
            // later through a Handler on the calling thread's looper. The welcome cell sits at
            // index 0, so its removal moves the post at 1 to 0, which is why the view scrolls to
            // 0.
            if (previous.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.FIRST_TIME_STICKER) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<IFeedCellModel> iterator = feedCells.iterator();
                        while (iterator.hasNext()) {
                            IFeedCellModel cell = iterator.next();
                            if (cell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.FIRST_TIME_STICKER) {
                                iterator.remove();
                            }
                        }
                        if (feedView != null) {
                            feedViewPagerAdapter = new FeedPagerAdapter(feedView.getActivity(), feedCells, gson);
                            feedView.showFeedPages(feedViewPagerAdapter);
                        }
                        feedView.scrollToFeedItem(0);
                        if (userManager != null) {
                            // Once marked seen, displayFeedCells stops putting the welcome cell at
                            // the top.
                            userManager.setWelcomeVideoSeen();
                        }
                    }
                }, 50);
            }

            previousTopic = previous.getStickerTopicName();
            nextTopic = next.getStickerTopicName();
        }

        // Pre-caches the next cell's sticker only when two more cells follow; with 10 cells, index
        // 7 pre-caches cell 8 but index 8 does nothing.
        if (newAdapterIndex >= 0 && newAdapterIndex < feedCells.size() - 2) {
            IFeedCellModel next = feedCells.get(newAdapterIndex + 1);
            IFeedCellModel nextNext = feedCells.get(newAdapterIndex + 2);
            feedInteractor.preCache(next.getGenieSceneStickerURL());
        }

        feedView.onPreviousAndNextTopicUpdate(previousTopic, nextTopic);
        // The selected cell's article URL goes to the web page even when it is empty.
        if (newAdapterIndex >= 0 && newAdapterIndex < feedCells.size()) {
            feedView.showWebPage(feedCells.get(newAdapterIndex).getArticleURL());
        }

        // Requests the next page when the selection is among the last four cells: with 20 cells,
        // index 16 triggers it and 15 does not.
        if (newAdapterIndex >= 0 && newAdapterIndex < feedCells.size() && (newAdapterIndex > feedCells.size() - 5)) {
            if (hasNextPage) {
                loadNextPage();
            }
        }

        // Onboarding checking
        if (!userManager.getUserCompletedFriendsOnboarding()) {

            EventBus.getDefault().post(new FeedActionsMenuView.EventBus_JiggleFriends());

            // Each page change nudges only the first unfinished onboarding step, in the order
            // friends, share, read. The pattern waits 0 ms, then plays four 5 ms pulses with 100
            // ms pauses, and -1 plays it once.
            vibrator.cancel();
            long[] pattern = {0, 5, 100, 5, 100, 5, 100, 5};
            vibrator.vibrate(pattern, -1);

        } else if (!userManager.getUserCompletedShareOnboarding()) {

            EventBus.getDefault().post(new FeedShareMenu.EventBus_ShareButtonsJiggleEvent());

            vibrator.cancel();
            long[] pattern = {0, 5, 100, 5, 100, 5, 100, 5};
            android.os.Handler handler = new android.os.Handler();
            // For the share step the same pattern starts 300 ms later through a Handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vibrator.vibrate(pattern, -1);
                }
            }, 300);

        } else if (!userManager.getUserCompletedReadOnboarding()) {
            // The read nudge fires only on cells that have an article to read.
            if (currentFeedCell != null && !TextUtils.isEmpty(currentFeedCell.getArticleURL())) {
                EventBus.getDefault().post(new FeedView.EventBus_OnJiggleReadButtonEvent());
            }
        }
    }

    /**
     * Both haptic patterns cancel any running vibration first and play once; nothing happens on
     * devices without a vibrator.
     */
    @Override
    public void vibrateForMainButton(boolean isPaused) {
        if (vibrator != null && vibrator.hasVibrator()) {
            if (isPaused) {
                vibrator.cancel();
                // Paused: a 5 ms pulse, a 300 ms pause, 5 ms, a 100 ms pause, 5 ms.
                long[] pattern = {0, 5, 300, 5, 100, 5};
                vibrator.vibrate(pattern, -1);
            } else {
                vibrator.cancel();
                // Not paused: a 5 ms pulse, a 350 ms pause, then a 20 ms pulse.
                long[] pattern = {0, 5, 350, 20};
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * Runs a handshake, then asks for client info to set the top-bar avatar, calling itself again
     * after 3 seconds while no avatar URL comes back. It shares avatarRetryNumber with
     * loadContent, so the limit of five counts retries from both.
     */
    @Override
    public void handshake() {
        handshakeInteractor.handshake(null);
        // Refetch updated avatar, retry if not set after that.
        handshakeInteractor.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
            @Override
            public void onClientInfo(final String feedAvatarUrl, String waitingListStatus, String waitlistVideoUrl) {
                if (!TextUtils.isEmpty(feedAvatarUrl)) {
                    if (feedView != null) {
                        feedView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (feedView != null) {
                                    feedView.setTopBarAvatar(feedAvatarUrl);
                                }
                            }
                        });
                    }
                } else {
                    if (userManager.getUserAvatarBitmap() != null && feedView != null) {
                        feedView.setTopBarAvatar(userManager.getUserAvatarBitmap());
                    }
                    avatarRetryNumber++;
                    if (avatarRetryNumber > 5) {
                        // Retried too much, so stop
                        return;
                    }
                    if (avatarTimer != null) {
                        avatarTimer.cancel();
                        avatarTimer = null;
                    }
                    avatarTimer = new Timer();
                    avatarTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer's thread may not touch views: retry on the UI thread.
                            if (feedView != null) {
                                feedView.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        handshake();
                                    }
                                });
                            }
                        }
                    }, 3000);
                }
            }

            // A failed request schedules no retry, so it ends the avatar retry chain.
            @Override
            public void onError() {

            }
        });

        // Every handshake() call, including each avatar retry, also syncs contacts.
        friendsInteractor.syncContacts();
    }

    /**
     * shareMethod is not used here; once the share request has been passed to the interactor, the
     * share onboarding step is marked complete.
     */
    @Override
    public void onShare(FeedVerticalPagerAdapter.FeedActionsListener.ShareOption shareMethod, PostShareInfo postShareInfo, final FeedContract.OnShareListener listener) {
        feedInteractor.shareSticker(postShareInfo, listener);
        if (userManager != null) {
            userManager.markUserCompletedShareOnboarding();
        }
    }

    @Override
    public void markUserFriendOnboardingFinished() {
        if (userManager != null) {
            userManager.markUserCompletedFriendsOnboarding();
        }
    }

    @Override
    public void markUserShareOnboardingFinished() {
        if (userManager != null) {
            userManager.markUserCompletedShareOnboarding();
        }
    }

    @Override
    public void markUserReadOnboardingFinished() {
        if (userManager != null) {
            userManager.markUserCompletedReadOnboarding();
        }
    }

    @Override
    public boolean isComposerDisabled() {
        if (userManager != null) {
            return userManager.isUserComposerDisabled();
        }
        return false;
    }

    @Override
    public void forceSyncFriends() {
        if (friendsInteractor != null) {
            friendsInteractor.syncContacts();
        }
    }

    /**
     * Downloads the waitlist photo into a "Genies" folder and adds it to the gallery. Every
     * failure, including a missing URL or interactor, a failed download or a failed gallery
     * update, ends in onError() on the listener when one is given.
     */
    @Override
    public void saveWaitlistPhoto(final FeedContract.OnSaveWaitlistPhotoListener onSaveWaitlistPhotoListener) {
        String photoUrl = userManager.getWaitlistSaveGeniePhotoURL();
        if (feedInteractor != null && !TextUtils.isEmpty(photoUrl)) {
            // Uses the public Pictures directory first and the app's external files directory when
            // that is null; the folder is created if it is missing.
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String path = null;
            if (picturesDir != null) {
                path = picturesDir + File.separator + "Genies" + File.separator;
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs(); // Create empty folder
                }
            } else {
                path = GeniesApplication.getApplication().getExternalFilesDir(null) + File.separator + "Genies" + File.separator;
                File folder = new File(path);
                if (!folder.exists()) {

                    folder.mkdirs(); // Create empty folder
                }
            }
            // The file name is "Genies_", the current time in milliseconds, then ".png", so each
            // save gets its own file.
            path = path + "Genies_" + String.valueOf(System.currentTimeMillis()) + ".png";
            feedInteractor.downloadFile(photoUrl, path, new IFeedInteractor.DownloadFileListener() {
                @Override
                public void onFinish(File file) {
                    if (file == null) {
                        if (onSaveWaitlistPhotoListener != null) {
                            onSaveWaitlistPhotoListener.onError();
                        }
                    } else {
                        // Success is reported only when the gallery update returns a non-null
                        // result.
                        if (Util.refreshGalleryWithPhotoFile(GeniesApplication.getApplication(), file, file.getName()) != null) {
                            if (onSaveWaitlistPhotoListener != null) {
                                onSaveWaitlistPhotoListener.onPhotoSaved();
                            }
                        } else {
                            if (onSaveWaitlistPhotoListener != null) {
                                onSaveWaitlistPhotoListener.onError();
                            }
                        }
                    }
                }

                @Override
                public void onError() {
                    if (onSaveWaitlistPhotoListener != null) {
                        onSaveWaitlistPhotoListener.onError();
                    }
                }
            });
        } else {
            if (onSaveWaitlistPhotoListener != null) {
                onSaveWaitlistPhotoListener.onError();
            }
        }
    }

    /**
     * Logs read_article for the cell stored by onAdapterIndexSelected; nothing is sent before any
     * page has been selected.
     */
    @Override
    public void sendReadArticleAnalyticsEvent() {
        try {
            if (analyticsManager != null && currentFeedCell != null) {
                analyticsManager.addEvent(AnalyticsEventModel.getEvent("read_article", currentFeedCell.getPostId()).addParam("post_id", currentFeedCell.getPostId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveUserGenie() {
    }

    /**
     * Adds a friend to the post now on screen: the cell is marked loading, view holders are told
     * to redraw its button, and the interactor's answer updates that same captured cell even if
     * the user has paged away meanwhile.
     */
    @Override
    public void onAddFriend(final String connectedUserId) {
        try {
            final IFeedCellModel feedCell = feedCells.get(feedView.getCurrentFeedIndex());
            feedCell.setFriendLoading(true);
            EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
            feedInteractor.addFriendToPost(feedCell.getId(), connectedUserId, new IFeedInteractor.AddFriendListener() {
                @Override
                public void onSuccess(String newStickerUrl, String contact) {
                    // Both success callbacks do the same work: new contact and sticker URL,
                    // loading cleared, then a video refresh keyed by the post id.
                    feedCell.setContact(contact);
                    feedCell.setGenieSceneStickerURL(newStickerUrl);
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                    EventBus.getDefault().post(new FeedView.EventBus_RefreshVideoForAddFriendEvent(feedCell.getId()));

                    if (friendsInteractor != null && !TextUtils.isEmpty(connectedUserId)) {
                        IGenieFriend friend = friendsInteractor.getFriendByContactId(connectedUserId);
                        if (friend != null) {
                            // Analytics are sent only when the contact resolves to a known friend;
                            // celebrity_name is added only for celebrities.
                            AnalyticsEventModel analyticsEventModel = AnalyticsEventModel.getEvent("add_friend_to_sticker", connectedUserId);
                            analyticsEventModel.addParam("friend_id", friend.getId());
                            analyticsEventModel.addParam("celebrity", friend.isCelebrity() ? "1" : "0");
                            analyticsEventModel.addParam("post_id", feedCell.getPostId());
                            if (friend.isCelebrity()) {
                                analyticsEventModel.addParam("celebrity_name", friend.getName());
                            }
                            analyticsManager.addEvent(analyticsEventModel);
                        }
                    }
                }

                @Override
                public void onSuccesButNotCached(String newStickerUrl, String contact) {
                    feedCell.setContact(contact);
                    feedCell.setGenieSceneStickerURL(newStickerUrl);
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                    EventBus.getDefault().post(new FeedView.EventBus_RefreshVideoForAddFriendEvent(feedCell.getId()));

                    if (friendsInteractor != null && !TextUtils.isEmpty(connectedUserId)) {
                        IGenieFriend friend = friendsInteractor.getFriendByContactId(connectedUserId);
                        if (friend != null) {
                            AnalyticsEventModel analyticsEventModel = AnalyticsEventModel.getEvent("add_friend_to_sticker", connectedUserId);
                            analyticsEventModel.addParam("friend_id", friend.getId());
                            analyticsEventModel.addParam("celebrity", friend.isCelebrity() ? "1" : "0");
                            analyticsEventModel.addParam("post_id", feedCell.getPostId());
                            if (friend.isCelebrity()) {
                                analyticsEventModel.addParam("celebrity_name", friend.getName());
                            }
                            analyticsManager.addEvent(analyticsEventModel);
                        }
                    }
                }

                // A server message is shown when there is one, otherwise a generic error; every
                // failure path clears the loading flag and redraws the button.
                @Override
                public void onError(String errorMessage) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        feedView.showAddingFriendError(errorMessage);
                    } else {
                        feedView.showAddingFriendError();
                    }
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                }

                @Override
                public void onNetworkError() {
                    feedCell.setFriendLoading(false);
                    feedView.showNetworkError(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while starting, such as an index outside the list, is caught here; the
            // loading flag is cleared only when the current index is valid.
            if (feedCells != null && feedView != null && feedView.getCurrentFeedIndex() >= 0 && feedView.getCurrentFeedIndex() < feedCells.size()) {
                feedCells.get(feedView.getCurrentFeedIndex()).setFriendLoading(false);
                EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                feedView.showAddingFriendError();
            }
        }
    }

    /**
     * Removal counterpart of onAddFriend: success clears the contact and applies the new sticker
     * URL.
     */
    @Override
    public void onRemoveFriend(String connectedUserId) {
        try {
            final IFeedCellModel feedCell = feedCells.get(feedView.getCurrentFeedIndex());
            feedCell.setFriendLoading(true);
            EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
            feedInteractor.removeFriendFromPost(feedCell.getId(), new IFeedInteractor.RemoveFriendListener() {
                @Override
                public void onSuccess(String newStickerUrl) {
                    feedCell.setContact(null);
                    feedCell.setGenieSceneStickerURL(newStickerUrl);
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                    EventBus.getDefault().post(new FeedView.EventBus_RefreshVideoForAddFriendEvent(feedCell.getId()));
                }

                @Override
                public void onSuccesButNotCached(String newStickerUrl) {
                    feedCell.setContact(null);
                    feedCell.setGenieSceneStickerURL(newStickerUrl);
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                    EventBus.getDefault().post(new FeedView.EventBus_RefreshVideoForAddFriendEvent(feedCell.getId()));
                }

                @Override
                public void onError(String errorMessage) {
                    // Unlike onAddFriend, server messages go through the general showError here.
                    if (!TextUtils.isEmpty(errorMessage)) {
                        feedView.showError(errorMessage);
                    } else {
                        feedView.showAddingFriendError();
                    }
                    feedCell.setFriendLoading(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                }

                @Override
                public void onNetworkError() {
                    feedCell.setFriendLoading(false);
                    feedView.showNetworkError(false);
                    EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (feedCells != null && feedView != null && feedView.getCurrentFeedIndex() >= 0 && feedView.getCurrentFeedIndex() < feedCells.size()) {
                feedCells.get(feedView.getCurrentFeedIndex()).setFriendLoading(false);
                EventBus.getDefault().post(new FeedVerticalViewHolder.EventBus_RefreshFriendLoadingButtonEvent());
                feedView.showAddingFriendError();
            }
        }
    }

    /**
     * True while fewer than three views are stored; since the counter below stops at 3, this turns
     * false for good once three views are recorded. Without storage it returns false.
     */
    @Override
    public boolean shouldShowSnapchatShareDialog() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            int number = userManager.getAppStorageHelper().getSnapchatShareDialogViewCount();
            return (number < 3);
        }
        return false;
    }

    @Override
    public boolean shouldShowInstagramShareDialog() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            int number = userManager.getAppStorageHelper().getInstagramShareDialogViewCount();
            return (number < 3);
        }
        return false;
    }

    @Override
    public void incrementInstagramShareDialogShown() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            int number = userManager.getAppStorageHelper().getInstagramShareDialogViewCount();
            // The count stops at 3, the value at which the should-show check turns false.
            if (number < 3) {
                userManager.getAppStorageHelper().setInstagramShareDialogViewCount(++number);
            }
        }
    }

    @Override
    public void incrementSnapchatShareDialogShown() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            int number = userManager.getAppStorageHelper().getSnapchatShareDialogViewCount();
            if (number < 3) {
                userManager.getAppStorageHelper().setSnapchatShareDialogViewCount(++number);
            }
        }
    }

    @Override
    public IGenieFriend getFriendById(String connectedUserId) {
        if (friendsInteractor != null) {
            return friendsInteractor.getFriendByContactId(connectedUserId);
        }
        return null;
    }

    /**
     * One-shot: with storage, the first call records the popup and returns true and later calls
     * return false; without storage it returns true every time.
     */
    @Override
    public boolean shouldShowInviteFriendsDialog() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            if (!userManager.getAppStorageHelper().getInvitePopupShown()) {
                userManager.getAppStorageHelper().setInvitePopupShown(true);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void incrementFriendInvites() {
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            int invites = userManager.getAppStorageHelper().getInviteNumber();
            // Unlike the dialog counters, this count has no upper limit.
            userManager.getAppStorageHelper().setInviteNumber(++invites);
        }
    }

    /**
     * Event for changes of the feed data set.
     */
    public class EventBus_OnFeedDataSetChangedEvent {
    }

    public interface BlockStoryMenuListener {
        void onAccept();

        void onCancel();
    }

    /**
     * Drops the view and feed interactor and unregisters from EventBus; callbacks arriving later
     * that check feedView then skip their view work.
     */
    @Override
    public void destroy() {
        feedView = null;
        feedInteractor = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Syncs the character with a gender. With no stored gender it loads the character first and
     * reads the stored gender again in the success callback; otherwise it syncs at once.
     */
    void preloadCharacterSubscriptions() {
        // Load Character data
        if (TextUtils.isEmpty(userManager.getStoredGender())) {
            if (characterBuilderInteractor != null) {
                characterBuilderInteractor.loadMyCharacter(new InteractorCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        String gender = null;
                        if (!TextUtils.isEmpty(userManager.getStoredGender())) {
                            // Case-insensitive match: "Male" gives "male", "FEMALE" gives
                            // "female", and any other value gives null.
                            if (userManager.getStoredGender().toLowerCase().equals("male")) {
                                gender = "male";
                            } else if (userManager.getStoredGender().toLowerCase().equals("female")) {
                                gender = "female";
                            }
                        }
                        characterBuilderInteractor.syncCharacter(null, gender);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNetworkError() {

                    }
                });
            }
        } else {
            String gender = null;
            if (!TextUtils.isEmpty(userManager.getStoredGender())) {
                if (userManager.getStoredGender().toLowerCase().equals("male")) {
                    gender = "male";
                } else if (userManager.getStoredGender().toLowerCase().equals("female")) {
                    gender = "female";
                }
            }
            characterBuilderInteractor.syncCharacter(null, gender);
        }
    }

    /**
     * Records the resume time read by shouldShowNoNewPostsPopup; until the first such event, the
     * field holds the time the presenter was created.
     */
    @Subscribe
    public void onApplicationResumedFromBackgroundEvent(ApplicationLifecycleHandler.OnApplicationResumedFromBackgroundEvent e) {
        applicationResumedFromBackgroundTimestamp = Util.getUnixTimestamp();
    }

    /**
     * True only when all three conditions hold: the app resumed less than 2 seconds ago, the
     * previous feed check was over 1800 seconds ago, and the top cell is the article whose id was
     * stored as last seen. Example: resumed at 5000, now 5001, last check at 3000 (2001 > 1800),
     * and the top id matches, so the popup shows.
     */
    boolean shouldShowNoNewPostsPopup() {
        long now = Util.getUnixTimestamp();
        if (userManager != null && userManager.getAppStorageHelper() != null) {
            boolean isRecentlyResumedFromBg = (now - applicationResumedFromBackgroundTimestamp) < 2;// In the last 2 seconds application was resumed from background state.
            long lastFeedCheckTimestamp = userManager.getAppStorageHelper().lastTimeFeedCheckTimestamp();
            // A zero timestamp, meaning no check has been stored yet, never counts as stale.
            boolean shouldCheckIfFeedIsNotStale = (lastFeedCheckTimestamp != 0) && ((now - lastFeedCheckTimestamp) > 1800); // Feed was last checked more than half an hour ago
            String lastSeenPostId = userManager.getAppStorageHelper().getLastSeenPostId();
            // Reads feedCells directly; both callers reach this only after displayFeedCells has
            // set the list.
            boolean isTopPostAlreadySeen = !TextUtils.isEmpty(lastSeenPostId) && feedCells.size() > 0 && feedCells.get(0).getDisplayUnitType() == IFeedCellModel.DisplayUnitType.ARTICLE && feedCells.get(0).getId().equals(lastSeenPostId);
            return isRecentlyResumedFromBg && shouldCheckIfFeedIsNotStale && isTopPostAlreadySeen;
        }
        return false;
    }

}
