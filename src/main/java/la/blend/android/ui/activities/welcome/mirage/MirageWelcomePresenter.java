/*
 * Drives the Mirage welcome screen. On init it logs in from local storage, injects logged-in
 * dependencies when a user exists, and starts a handshake. It owns a local HTTP server built on
 * the APK expansion manager, which is started in the constructor, restarted on demand when the
 * character builder loads, and stopped in destroy. It reads a Firebase flag to choose between the
 * web landing page and an update page, polls client info until a waitlist video URL appears, and
 * saves waitlist photos to external storage. destroy must be called to stop the server, detach the
 * Firebase listener and cancel posts on the shared handler.
 */
package la.blend.android.ui.activities.welcome.mirage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.GeniesHTTPServer;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.server.NanoHTTPD;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.welcome.WelcomeContract;
import la.blend.android.ui.activities.welcome.WelcomePresenter;
import la.blend.android.ui.activities.welcome.WelcomeUtils;
import la.blend.android.utils.Util;

public class MirageWelcomePresenter implements MirageWelcomeContract.Presenter {

    /**
     * The log tag is taken from WelcomePresenter's class name, so this presenter's log lines
     * appear under that name.
     */
    public static String TAG = WelcomePresenter.class.getSimpleName();

    private final MirageWelcomeContract.ActivityView view;

    private ArrayList<IBrainTopic> brainTopics;
    private ArrayList<IBrainTopic> alreadySubscribedBrainTopics;

    private FeedPagerAdapter feedViewPagerAdapter;
    private ArrayList<? extends IFeedCellModel> welcomeFeedPages;

    IUserManager userManager;

    private final Gson gson;

    ICharacterBuilderInteractor characterBuilderInteractor;
    APKExpansionManager apkExtensionManager;
    IHandshakeInteractor handshakeInteractor;
    ContactsManager contactsManager;
    IFriendsInteractor friendsInteractor;
    NanoHTTPD geniesHTTPServer;
    Handler handler;
    IMirageWaitlistInteractor mirageWaitlistInteractor;

    Timer waitlistLoadingTimer;

    /**
     * Kept as a pair so the Firebase listener can be detached both in destroy and before
     * checkMirageWebLandingPageStatus registers a new one.
     */
    private DatabaseReference appStateRef;
    private ValueEventListener appStateListener;

    /**
     * Builds and starts the local HTTP server right away. A start failure is only printed, which
     * leaves the server unstarted until loadCharacterBuilderForGender tries again.
     */
    public MirageWelcomePresenter(MirageWelcomeContract.ActivityView view, IUserManager userManager ,
                                  ICharacterBuilderInteractor characterBuilderInteractor, Gson gson,
                                  APKExpansionManager apkExtensionManager,
                                  IHandshakeInteractor handshakeInteractor,
                                  ContactsManager contactsManager,
                                  IFriendsInteractor friendsInteractor,
                                  IMirageWaitlistInteractor mirageWaitlistInteractor){
        this.view = view;
        this.userManager = userManager;
        this.gson = gson;
        this.characterBuilderInteractor = characterBuilderInteractor;
        this.apkExtensionManager = apkExtensionManager;
        this.handshakeInteractor = handshakeInteractor;
        this.contactsManager = contactsManager;
        geniesHTTPServer = new GeniesHTTPServer(apkExtensionManager);
        this.friendsInteractor = friendsInteractor;
        this.mirageWaitlistInteractor = mirageWaitlistInteractor;
        try {
            if (!geniesHTTPServer.wasStarted()) {
                geniesHTTPServer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The no-argument Handler binds to the constructing thread's Looper, so the presenter must
        // be created on a thread that has one. The main thread qualifies.
        handler = new Handler();
    }

    @Override
    public void init() {
        // localLogin runs first so that getLocalUser reflects any stored login. The handshake in
        // loadContent runs whether or not a user was found.
        userManager.localLogin();
        if(userManager.getLocalUser()!=null) {
            initializeLoggedInComponent();
        }
        loadContent(null);
    }

    void initializeLoggedInComponent(){
        // Without a logged-in component the injection is skipped, and the fields keep their
        // constructor values.
        if(userManager.getLoggedInComponent()!=null){
            userManager.getLoggedInComponent().inject(this);
        }
    }

    @Override
    public void loadContent(String brainTopicsFromServer) {
        handshakeInteractor.handshake(null);
    }

    @Override
    public void checkWaitlistStatus() {

    }

    @Override
    public void checkNewContent() {

    }

    @Override
    public void requestWelcomeFeedPages() {
        ArrayList<IFeedCellModel> feedCellModels = new ArrayList<>();
        feedCellModels.add(WelcomeUtils.getFirstPage(view.getBaseContext()));
        feedViewPagerAdapter = new FeedPagerAdapter(view.getActivity(), feedCellModels, gson);
        view.showFeedPages(feedViewPagerAdapter);
    }

    @Override
    public void destroy() {
        // The server is nulled after stopping so that loadCharacterBuilderForGender builds a new
        // one if it is called later.
        if (geniesHTTPServer != null){
            geniesHTTPServer.closeAllConnections();
            geniesHTTPServer.stop();
            geniesHTTPServer = null;
        }
        if (appStateRef != null && appStateListener != null) {
            appStateRef.removeEventListener(appStateListener);
            appStateListener = null;
        }
        // A null token removes every pending post on this handler, including the four-second retry
        // scheduled by loadWaitlistVideo.
        handler.removeCallbacksAndMessages(null);
    }

    private void addFirstPageToViewPager() {
        ArrayList<IFeedCellModel> feedCellModels = new ArrayList<>();
        feedCellModels.add(WelcomeUtils.getFirstPage(view.getBaseContext()));
        feedViewPagerAdapter = new FeedPagerAdapter(view.getActivity(), feedCellModels, gson);
        view.showFeedPages(feedViewPagerAdapter);
    }

    /**
     * Requires an existing adapter and a non-empty list. Only the first element is appended, then
     * the closing page; an empty list throws IndexOutOfBoundsException.
     */
    private void addServerPagesToViewPager(ArrayList<? extends IFeedCellModel> iFeedCellModels) {
        feedViewPagerAdapter.getFeedCells().add(iFeedCellModels.get(0));
        addLastPageToViewPager();
    }

    private void addLastPageToViewPager() {
        feedViewPagerAdapter.getFeedCells().add(WelcomeUtils.getLastPage(view.getBaseContext()));
        // notifyDataSetChanged makes the pager pick up the cells appended to the adapter's list.
        feedViewPagerAdapter.notifyDataSetChanged();
        view.hideLoading();
    }

    private void brainTopicsSelectionChanged() {

    }

    @Override
    public void loadNextPage() {

    }

    /**
     * Linear search returning the first match, or -1 when nothing matches or no topics are loaded.
     * For example, ids a, b, b searched for b give 1. A topic whose id is null throws at equals.
     */
    private int getIndexForBrainTopic(String brainTopicId) {
        int index = -1;
        if (brainTopics != null) {
            for (int i = 0; i < brainTopics.size(); i++) {
                if (brainTopics.get(i).getId().equals(brainTopicId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public boolean requestShowNextButton() {
        return false;
    }

    @Override
    public void initEditMode() {
        // Passes the stored gender through unchanged, so edit mode only loads when it is exactly
        // "male" or "female".
        loadCharacterBuilderForGender(userManager.getStoredGender());
    }

    @Override
    public boolean apkExpansionAvailable() {
        // Reports false when no expansion manager is present instead of failing.
        if(apkExtensionManager!=null){
            return apkExtensionManager.expansionFilesDelivered();
        }
        return false;
    }

    @Override
    public void setUserAvatar(Bitmap bitmap) {
        if(userManager!=null){
            userManager.setUserAvatarBitmap(bitmap);
        }
    }

    @Override
    public void syncContacts() {
        if(friendsInteractor!=null){
            friendsInteractor.syncContacts();
        }
    }

    @Override
    public void markUserOnboardingFinish() {

    }

    @Override
    public void createAccount() {
        if(userManager!=null){
            userManager.registerUser(new IUserManager.RegisterNewUserListener() {
                @Override
                public void onSuccess(String token) {
                }

                @Override
                public void onNetworkError() {
                    if(view!=null) {
                        view.showNetworkError(false);
                    }
                }

                @Override
                public void onError(String message) {
                    if(view!=null) {
                        view.showErrorLoading();
                    }
                }
            });
        }
    }

    @Override
    public boolean accountCreated() {
        if(userManager!=null) {
            // Either a local user or a non-empty registered token is enough to count the account
            // as created.
            return userManager.getLocalUser() != null || !TextUtils.isEmpty(userManager.getRegisteredToken());
        }
        return false;
    }

    @Override
    public boolean characterCreated() {
        if(userManager!=null) {
            // Needs both a local user and a finished onboarding on that user.
            return userManager.getLocalUser() != null && userManager.getLocalUser().onboardingFinished();
        }
        return false;
    }

    @Override
    public void saveWaitlistPhoto(Bitmap bitmap, WelcomeContract.Presenter.SaveWaitlistPhotoListener listener) {
        // A null bitmap is reported as an error at once, and nothing is written.
        if(bitmap==null){
            if(listener!=null){
                listener.onError();
            }
        } else {
            try {
                // filepath holds the directory and filePath, differing only in case, holds the
                // full file path. Both branches below overwrite this empty start value.
                String filepath = "";
                // Prefers a Genies folder under the shared Pictures directory, falling back to the
                // app's own external files directory when that is unavailable.
                File myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (myDir != null) {
                    filepath = myDir + File.separator + "Genies" + File.separator;
                    File dir = new File(filepath);
                    if (!dir.exists())
                        dir.mkdirs();
                }
                else {
                    // we can't access public pictures catalog
                    myDir = GeniesApplication.getApplication().getExternalFilesDir(null);
                    filepath = myDir + File.separator + "Genies" + File.separator;
                    File dir = new File(filepath);
                    if (!dir.exists())
                        dir.mkdirs();
                }
                // Names the file from the current time in milliseconds; for example, 12345 gives
                // Genies_12345.png.
                String fileName = "Genies_" + String.valueOf(System.currentTimeMillis()) + ".png";
                String filePath = filepath + fileName;
                File photoFile = Util.savebitmap(bitmap, filePath);
                if(photoFile!=null){
                    // Success needs both the bitmap write and the gallery refresh to return
                    // non-null. Either null result reports onError.
                    if(Util.refreshGalleryWithPhotoFile(GeniesApplication.getApplication(), photoFile, photoFile.getName()) != null) {
                        if(listener!=null) {
                            listener.onPhotoSaved();
                        }
                    }else {
                        if(listener!=null){
                            listener.onError();
                        }
                    }
                }else {
                    if(listener!=null){
                        listener.onError();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(listener!=null){
                    listener.onError();
                }
            }
        }
    }

    @Override
    public void checkMirageWebLandingPageStatus() {
        try {
            // addValueEventListener stays registered until destroy, so every later change to
            // flags/app_state calls back again, not just once.
            if (appStateRef != null && appStateListener != null) {
                // Detaching the old listener first keeps repeated calls from stacking several
                // listeners on the same node.
                appStateRef.removeEventListener(appStateListener);
            }
            appStateRef = FirebaseDatabase.getInstance().getReference().child("flags").child("app_state").getRef();
            appStateListener = appStateRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot!=null && dataSnapshot.getValue()!=null){
                        Log.e(TAG, dataSnapshot.getValue().toString());
                        // A case-sensitive match on the value's string form: exactly "webframe"
                        // loads the web landing page, and any other non-null value shows the
                        // update page.
                        if(dataSnapshot.getValue().toString().equals("webframe")) {
                            if (view != null) {
                                view.loadMirageWebLandingPage();
                            }
                        } else {
                            if (view != null) {
                                view.showUpdatePage();
                            }
                        }
                    } else {
                        // A missing node or null value falls back to the web landing page.
                        if(view!=null) {
                            view.loadMirageWebLandingPage();
                        }
                    }
                }

                // Cancellation triggers no view change, so the screen stays as it was.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } catch (Exception e) {
            // Any failure while registering the listener also falls back to the web landing page.
            if(view!=null) {
                view.loadMirageWebLandingPage();
            }
        }
    }

    @Override
    public void loadCharacterBuilderForGender(String gender) {
        // Acts only on exactly "male" or "female", case-sensitive. Anything else, including null
        // or "Male", stores nothing and loads nothing.
        if(!TextUtils.isEmpty(gender) && (gender.equals("male") || gender.equals("female"))) {
            userManager.storeSelectedGender(gender);
            // Recreated here because destroy nulls the server, so it must exist and run before the
            // character builder loads.
            if(geniesHTTPServer == null){
                geniesHTTPServer = new GeniesHTTPServer(apkExtensionManager);
            }
            try {
                if (!geniesHTTPServer.wasStarted()) {
                    geniesHTTPServer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A new Handler on the calling thread delays the view call by 100 ms. The view then
            // reads the normalised gender through getStoredGender rather than the argument.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.loadGenderInCharacterBuilderView(getStoredGender());
                }
            }, 100);
        }
    }

    @Override
    public String getStoredGender() {
        // Matches case-insensitively and defaults to "male". For example, "FEMALE" gives "female"
        // and "other" gives "male". The stored value must not be null, or toLowerCase throws.
        String gender = "male";
        if(userManager.getStoredGender().toLowerCase().equals("male")){
            gender = "male";
        } else if(userManager.getStoredGender().toLowerCase().equals("female")){
            gender = "female";
        }
        return gender;
    }

    @Override
    public void storeGender(String selectedGender){
        // Stores the value as given, without the male/female check that
        // loadCharacterBuilderForGender applies.
        userManager.storeSelectedGender(selectedGender);
    }

    public void loadWaitlistVideo() {
        // Does nothing when a video URL is already stored. Otherwise it asks for client info and,
        // on an empty URL, calls itself again after 4000 ms through the shared handler.
        if(TextUtils.isEmpty(userManager.getWaitlistVideoURL())) {
            handshakeInteractor.getClientInfo(new IHandshakeInteractor.ClientInfoListener() {
                @Override
                public void onClientInfo(String avatarUrl, String waitingListStatus, String waitlistVideoURL) {
                    if(!TextUtils.isEmpty(waitlistVideoURL)) {
                        showWaitlistVideo(waitlistVideoURL);
                    } else {
                        // retry until the server provides a video URL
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

    /**
     * Exceptions thrown by the view are printed and swallowed, so a failing view call does not
     * reach the handshake callback.
     */
    void showWaitlistVideo(String waitlistVideoURL){
        try {
            view.showWaitlistVideo(waitlistVideoURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
