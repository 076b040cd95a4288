/*
 * Runs the welcome and onboarding screen: it owns a local HTTP server built on the expansion
 * manager, asks interactors for topics, client info and accounts, and pushes the results to the
 * view. The constructor starts the server and creates a Handler on the constructing thread; init
 * then reloads the local user, injects logged-in dependencies, handshakes, loads topics and
 * preloads three images. Topic callbacks store lists in fields and rebuild a TopicsByAgeAdapter
 * whose clicks subscribe and advance the view. Waitlist checks use a Timer to delay a loading
 * state and the Handler to retry video lookups every 4 seconds. destroy stops the server, cancels
 * the timer and clears the Handler; gender selection recreates the server if needed.
 */
package la.blend.android.ui.activities.welcome;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.GeniesHTTPServer;
import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.server.NanoHTTPD;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.welcome.brain.TopicsByAgeAdapter;
import la.blend.android.utils.Util;

public class WelcomePresenter implements WelcomeContract.Presenter {
    public static String TAG = "WelcomePresenter";
    private final WelcomeContract.ActivityView view;
    IUserManager userManager;
    private final Gson gson;
    ICharacterBuilderInteractor characterBuilderInteractor;
    APKExpansionManager apkExtensionManager;
    IHandshakeInteractor handshakeInteractor;
    ContactsManager contactsManager;

    /**
     * Created in the constructor, stopped and set to null by destroy, and rebuilt on demand by
     * loadCharacterBuilderForGender.
     */
    NanoHTTPD geniesHTTPServer;

    private FeedPagerAdapter feedViewPagerAdapter;
    private ArrayList<IBrainTopic> brainTopics;
    private ArrayList<IBrainTopic> alreadySubscribedBrainTopics;
    private ArrayList<? extends IFeedCellModel> welcomeFeedPages;
    /**
     * Bound to the looper of the thread that built the presenter; Timer callbacks post through it
     * to reach the view on that thread, and destroy clears everything queued on it.
     */
    Handler handler;
    /**
     * Delays the waitlist loading state; kept in a field so a repeat check or destroy can cancel
     * the pending task.
     */
    Timer waitlistLoadingTimer;

    IFriendsInteractor friendsInteractor;

    public WelcomePresenter(WelcomeContract.ActivityView view, IUserManager userManager, ICharacterBuilderInteractor characterBuilderInteractor, Gson gson,
                            APKExpansionManager apkExtensionManager, IHandshakeInteractor handshakeInteractor, ContactsManager contactsManager, IFriendsInteractor friendsInteractor) {
        this.view = view;
        this.userManager = userManager;
        this.gson = gson;
        this.characterBuilderInteractor = characterBuilderInteractor;
        this.apkExtensionManager = apkExtensionManager;
        this.handshakeInteractor = handshakeInteractor;
        this.contactsManager = contactsManager;
        // The server is built before the start attempt below, so the field is never null right
        // after construction.
        geniesHTTPServer = new GeniesHTTPServer(apkExtensionManager);
        this.friendsInteractor = friendsInteractor;

        try {
            // wasStarted stops a second start on a server that is already running; an IOException
            // is only printed, so the presenter carries on without a running server.
            if (!geniesHTTPServer.wasStarted()) {
                geniesHTTPServer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        handler = new Handler();
    }

    @Override
    public void init() {

        //re-load user data
        userManager.localLogin();
        if (userManager.getLocalUser() != null) {
            // Only runs for a logged-in user, letting the logged-in component inject this
            // presenter's fields.
            initializeLoggedInComponent();
        }

        // The tag is ignored by loadContent, so null is fine here.
        loadContent(null);

        // Preloading at the adapter's own size lets Glide answer the adapter's later requests of
        // the same size from its cache.
        int height = TopicsByAgeAdapter.getImageHeight();
        int width = TopicsByAgeAdapter.getImageWidth();

        Glide.with(GeniesApplication.getApplication())
                .load("http://cdn.example/topics/10.0.0/a.png")
                .override(width, height).preload();

        Glide.with(GeniesApplication.getApplication())
                .load("http://cdn.example/topics/10.0.0/b.png")
                .override(width, height).preload();

        Glide.with(GeniesApplication.getApplication())
                .load("http://cdn.example/topics/10.0.0/c.png")
                .override(width, height).preload();
    }

    void initializeLoggedInComponent() {
        if (userManager.getLoggedInComponent() != null)
            userManager.getLoggedInComponent().inject(this);
    }

    @Override
    public void destroy() {
        // Connections are closed before stop, and the field is nulled so a later gender selection
        // builds a fresh server.
        if (geniesHTTPServer != null) {
            geniesHTTPServer.closeAllConnections();
            geniesHTTPServer.stop();
            geniesHTTPServer = null;
        }

        if (waitlistLoadingTimer != null) {
            waitlistLoadingTimer.cancel();
            waitlistLoadingTimer = null;
        }

        // A null token removes every pending runnable, including queued 4-second waitlist video
        // retries.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadContent(String tag) {
        // Handshake runs with no listener; its outcome is not awaited before topics are requested.
        handshakeInteractor.handshake(null);
        loadSubscriptionTopics();
    }

    @Override
    public void checkNewContent() {

    }

    @Override
    public void loadNextPage() {

    }

    @Override
    public void requestWelcomeFeedPages() {
        // The adapter starts with only the local first page; addServerPagesToViewPager and
        // addLastPageToViewPager later append to its getFeedCells list.
        ArrayList<IFeedCellModel> feedItems = new ArrayList();

        IFeedCellModel firstPage = WelcomeUtils.getFirstPage(view.getBaseContext());
        feedItems.add(firstPage);

        feedViewPagerAdapter = new FeedPagerAdapter(view.getActivity(), feedItems, gson);
        view.showFeedPages(feedViewPagerAdapter);
    }

    private void addFirstPageToViewPager() {
        ArrayList<IFeedCellModel> feedItems = new ArrayList();
        IFeedCellModel firstPage = WelcomeUtils.getFirstPage(view.getBaseContext());
        feedItems.add(firstPage);
        feedViewPagerAdapter = new FeedPagerAdapter(view.getActivity(), feedItems, gson);
        view.showFeedPages(feedViewPagerAdapter);
    }

    /**
     * Needs an existing feedViewPagerAdapter and a non-empty list; only element 0 is used, so the
     * pager ends up with first, server and last pages.
     */
    private void addServerPagesToViewPager(ArrayList<? extends IFeedCellModel> feedCellModels) {
        //page 2
        feedViewPagerAdapter.getFeedCells().add(feedCellModels.get(0));
        //page 3
        addLastPageToViewPager();
    }

    private void addLastPageToViewPager() {
        IFeedCellModel lastPage = WelcomeUtils.getLastPage(view.getBaseContext());
        feedViewPagerAdapter.getFeedCells().add(lastPage);
        // The adapter is not notified when getFeedCells is changed directly, so this call is what
        // makes the new pages show.
        feedViewPagerAdapter.notifyDataSetChanged();

        view.hideLoading();
    }

    @Override
    public boolean requestShowNextButton() {
        return false;
    }

    /**
     * request the list of topics that user can subscribe to
     */
    private void loadSubscriptionTopics() {
        // The loading state is shown before the request, and each callback replaces it with
        // topics, an error or a no-connection message.
        if (view != null)
            view.showBrainLoading();

        characterBuilderInteractor.getSubscriptionTopics(new InteractorCallback<ArrayList<? extends IBrainTopic>>() {
            @Override
            public void onSuccess(ArrayList<? extends IBrainTopic> result) {
                // The list is kept for getIndexForBrainTopic and for later showBrainTopics calls,
                // which then skip reloading.
                brainTopics = (ArrayList<IBrainTopic>) result;
                showBrainTopics();
            }

            @Override
            public void onError() {
                if (view != null)
                    view.showErrorLoading();
            }

            @Override
            public void onNetworkError() {
                if (view != null)
                    view.showNoInternetConnection();
            }
        }, false);
    }

    /**
     * request the list of topics that were already subscribed
     */
    @Override
    public void requestExistingSubscribedTopics() {

        // Only a logged-in user has server-side subscriptions; anyone else goes straight to the
        // full topic list.
        if (userManager.getLocalUser() != null) { //logged in
            characterBuilderInteractor.getSubscribedTopics(new InteractorCallback<ArrayList<? extends IBrainTopic>>() {
                @Override
                public void onSuccess(ArrayList<? extends IBrainTopic> result) {
                    // The stored list is refreshed, then the adapter is rebuilt from brainTopics.
                    alreadySubscribedBrainTopics = (ArrayList<IBrainTopic>) result;
                    showBrainTopics();
                }

                @Override
                public void onError() {

                }

                @Override
                public void onNetworkError() {
                    if (view != null)
                        view.showNoInternetConnection();
                }
            }, false);
        } else {
            showBrainTopics();
        }
    }

    @Override
    public void showBrainTopics() {
        // When topics are not loaded yet, this starts the request whose success calls back here;
        // the adapter below is still built in this call from the current brainTopics value.
        if (brainTopics == null) loadSubscriptionTopics();

        TopicsByAgeAdapter subscriptionsAdapter = new TopicsByAgeAdapter(brainTopics, new TopicsByAgeAdapter.TopicsAdapterListener() {

            @Override
            public void onClick(IBrainTopic brainTopic) {
                // Each tap subscribes that single topic, which also moves the view on.
                subscribeBrainTopic(brainTopic);
            }
        });

        view.showBrainTopics(subscriptionsAdapter);
    }

    /**
     * Linear search by id that returns the first match, or -1 when no topic matches or the list
     * has not loaded.
     */
    private int getIndexForBrainTopic(String id) {
        if (brainTopics != null)
            for (int i = 0; i < brainTopics.size(); ++i)
                if (brainTopics.get(i).getId().equals(id))
                    return i;

        return -1;
    }

    @Override
    public void subscribeBrainTopics() {

    }

    private void brainTopicsSelectionChanged() {

    }

    @Override
    public void subscribeBrainTopic(IBrainTopic brainTopic) {
        ArrayList<IBrainTopic> topics = new ArrayList<>();
        topics.add(brainTopic);

        // Results are ignored, so a failed subscription is never reported to the view.
        InteractorCallback<Void> callback = new InteractorCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError() {

            }

            @Override
            public void onNetworkError() {

            }
        };

        // The request is fired and the view advances at once, without waiting for the callback.
        characterBuilderInteractor.subscribe(brainTopic, callback);

        if (view != null)
            view.goNext();

        // The analytics event uses the topic id as its action; any exception is printed so
        // tracking can't undo the goNext already done.
        try {
            if (view != null && view.getActivity() != null) {
                Tracker tracker = ((GeniesApplication) view.getActivity().getApplication()).getDefaultTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("GLOBAL_EVENTS")
                        .setAction(brainTopic.getId())
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsubscribeBrainTopic(IBrainTopic brainTopic) {
        InteractorCallback<Void> callback = new InteractorCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onNetworkError() {

            }
        };

        // Fire-and-forget, like subscribe: no outcome reaches the view.
        characterBuilderInteractor.unsubscribe(brainTopic, callback);
    }

    @Override
    public void initEditMode() {
        // The stored gender goes through the same check as a fresh choice, so a stored value other
        // than exactly male or female does nothing.
        loadCharacterBuilderForGender(userManager.getStoredGender());
    }

    /**
     * check if there are expansion files with data to show
     */
    @Override
    public boolean apkExpansionAvailable() {
        // Reports false when no expansion manager was injected.
        boolean expansionFilesAvailable = false;
        if (apkExtensionManager != null) {
            expansionFilesAvailable = apkExtensionManager.expansionFilesDelivered();
        }

        return expansionFilesAvailable;
    }

    @Override
    public void markUserOnboardingFinish() {

    }

    @Override
    public void setUserAvatar(Bitmap avatar) {

        if (userManager != null)
            userManager.setUserAvatarBitmap(avatar);
    }

    @Override
    public void syncContacts() {
        if (friendsInteractor != null)
            friendsInteractor.syncContacts();
    }

    @Override
    public void createAccount() {
        if (userManager != null)
            userManager.registerUser(new IUserManager.RegisterNewUserListener() {
                @Override
                public void onSuccess(String token) {

                }

                @Override
                public void onError(String error) {
                    if (view != null)
                        view.showErrorLoading();
                }

                @Override
                public void onNetworkError() {
                    if (view != null)
                        view.showNetworkError(false);
                }
            });
    }

    @Override
    public boolean accountCreated() {
        // Counts as created either when a local user exists or when a registration token is
        // stored, so it can be true before any login.
        if (userManager != null)
            return userManager.getLocalUser() != null || !TextUtils.isEmpty(userManager.getRegisteredToken());
        else return false;

    }

    @Override
    public void checkWaitlistStatus() {
        // An already accepted user skips the waitlist flow and goes straight to the feed.
        if (userManager.getWaitlistStatus() != IUserManager.WailistStatus.ACCEPTED) {
            // Cancelling the old timer keeps only one pending loading task when checks repeat.
            if (waitlistLoadingTimer != null) {
                waitlistLoadingTimer.cancel();
                waitlistLoadingTimer = null;
            }

            waitlistLoadingTimer = new Timer();
            // The loading state appears only if client info has not answered within 500 ms;
            // TimerTask runs on the Timer's own thread, hence the post to handler before touching
            // the view.
            waitlistLoadingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null)
                                view.showWaitList(IUserManager.WailistStatus.LOADING);
                        }
                    });
                }
            }, 500);

            handshakeInteractor.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
                @Override
                public void onClientInfo(String avatarUrl, String waitingListStatus, String waitlistVideoUrl) {
                    // Cancels the delayed loading state if it has not fired yet.
                    if (waitlistLoadingTimer != null)
                        waitlistLoadingTimer.cancel();

                    // Status is read again from the user manager rather than taken from the
                    // waitingListStatus argument; acceptance ends the flow here.
                    if (userManager != null && userManager.getWaitlistStatus() == IUserManager.WailistStatus.ACCEPTED) {
                        if (view != null)
                            view.closeLoginPopupGoToFeed();
                        return;
                    }

                    // With a video URL the video is shown now; without one, loadWaitlistVideo is
                    // tried again after 4 seconds.
                    if (!TextUtils.isEmpty(waitlistVideoUrl)) {
                        showWaitlistVideo(waitlistVideoUrl);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadWaitlistVideo();
                            }
                        }, 4000);
                    }

                    // The waitlist status is shown in both video branches.
                    if (view != null)
                        view.showWaitList(userManager.getWaitlistStatus());
                }

                @Override
                public void onError() {
                    // Drops the pending loading state before showing the error.
                    if (waitlistLoadingTimer != null) {
                        waitlistLoadingTimer.cancel();
                        waitlistLoadingTimer = null;
                    }

                    if (view != null)
                        view.showErrorLoading();
                }
            });
        } else {
            if (view != null)
                view.closeLoginPopupGoToFeed();
        }
    }

    @Override
    public void saveWaitlistPhoto(Bitmap bitmap, SaveWaitlistPhotoListener listener) {
        // A null bitmap fails at once, before any folder is made.
        if (bitmap == null) {
            if (listener != null)
                listener.onError();

            return;
        }

        try {
            //create directory if needed and get path
            String folder_main = "Genies";
            String MainFolderPath = "";

            // Uses the shared Pictures directory and, when that is null, falls back to the app's
            // own external files directory; both get the same subfolder.
            File folder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);

            if (folder != null) {
                MainFolderPath = folder + File.separator + folder_main + File.separator;
                File f = new File(MainFolderPath);
                if (!f.exists())
                    f.mkdirs();
            } else {
                MainFolderPath = GeniesApplication.getApplication().getExternalFilesDir(null) + File.separator + folder_main + File.separator;
                File f = new File(MainFolderPath);
                if (!f.exists())
                    f.mkdirs();
            }

            //save file
            File file = Util.savebitmap(bitmap, MainFolderPath + "Genies_" + String.valueOf(System.currentTimeMillis()) + ".png");

            if (file == null) {
                if (listener != null)
                    listener.onError();

                return;
            }

            //refresh gallery
            if (Util.refreshGalleryWithPhotoFile(GeniesApplication.getApplication(), file, file.getName()) == null) { //error
                if (listener != null)
                    listener.onError();
            } else {
                if (listener != null)
                    listener.onPhotoSaved();
            }
        } catch (Exception e) {
            // Any exception in folder creation, writing or refresh reaches the listener as
            // onError.
            e.printStackTrace();

            if (listener != null)
                listener.onError();
        }
    }

    @Override
    public void loadCharacterBuilderForGender(String gender) {

        // The match is case-sensitive: "Male" or an empty value returns without storing anything.
        if (TextUtils.isEmpty(gender) || (!gender.equals("male") && !gender.equals("female")))
            return;

        userManager.storeSelectedGender(gender);

        // After destroy the field is null, so choosing a gender builds and starts a new server.
        if (geniesHTTPServer == null) {
            geniesHTTPServer = new GeniesHTTPServer(apkExtensionManager);
        }

        try {
            if (!geniesHTTPServer.wasStarted()) {
                geniesHTTPServer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //set gender to view
        Handler handler = new Handler();
        // After 100 ms the view gets the gender read back through getStoredGender, not the raw
        // argument.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.loadGenderInCharacterBuilderView(getStoredGender());
            }
        }, 100);
    }

    @Override
    public String getStoredGender() {

        // Comparison is case-insensitive, so "FEMALE" gives female while any other stored value
        // falls back to male.
        String gender = "male";

        if (userManager.getStoredGender().toLowerCase().equals("male")) {
            gender = "male";
        } else if (userManager.getStoredGender().toLowerCase().equals("female")) {
            gender = "female";
        }

        return gender;
    }

    @Override
    public void storeGender(String gender) {
        userManager.storeSelectedGender(gender);
    }

    public void loadWaitlistVideo() {
        // Polls only while the user manager holds no video URL; an empty reply schedules another
        // try after 4 seconds, and onError ends polling.
        if (TextUtils.isEmpty(userManager.getWaitlistVideoURL())) {
            handshakeInteractor.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
                @Override
                public void onClientInfo(String avatarUrl, String waitingListStatus, String waitlistVideoUrl) {
                    if (!TextUtils.isEmpty(waitlistVideoUrl)) {
                        showWaitlistVideo(waitlistVideoUrl);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadWaitlistVideo();
                            }
                        }, 4000);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    void showWaitlistVideo(String videoUrl) {
        try {
            // Exceptions from the view are printed and swallowed so a failing video display does
            // not break the waitlist callbacks.
            view.showWaitlistVideo(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
