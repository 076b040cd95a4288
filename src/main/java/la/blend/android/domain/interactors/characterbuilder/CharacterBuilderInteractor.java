/*
 * Loads and caches the data a character builder needs. This covers per-gender screen definitions
 * parsed from bundled JSON assets, the default character and the user's saved character fetched
 * from an animator server, and the user's topic subscriptions. Screen loading runs on a background
 * thread and links each screen to the screens whose wheels inherit from it; network work goes
 * through enqueued callbacks. syncCharacter drives the whole flow: it handshakes when no animator
 * URL is known, loads the saved (or else the default) character, loads the screens, then marks the
 * saved selections on the screens. Status fields and cached results are shared by all these calls,
 * and reset clears most of them.
 */
package la.blend.android.domain.interactors.characterbuilder;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.api.payloads.ClientPersonTypePayload;
import la.blend.android.models.api.responses.characterbuilder.CharacterGenderInfo;
import la.blend.android.models.api.responses.characterbuilder.DefaultCharacterInfoResponse;
import la.blend.android.models.api.responses.characterbuilder.TopicsResponse;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.models.characterbuilder.IWheelItem;
import la.blend.android.models.characterbuilder.model.BrainTopic;
import la.blend.android.models.characterbuilder.model.CharacterBuilderScreenModel;
import la.blend.android.models.characterbuilder.model.CharacterBuilderScreenSource;
import la.blend.android.models.characterbuilder.model.WheelItemModel;

import okhttp3.ResponseBody;

public class CharacterBuilderInteractor implements ICharacterBuilderInteractor {

    public static final String TAG = "CharacterBuilderInteractor";
    /**
     * Base URL of the animator server. loadDefaultCharacter and loadMyCharacter refresh it from
     * the handshake interactor; sendSavedCharacterAssets uses whatever value it holds at the time.
     */
    String animatorUrl;

    /**
     * Progress of one cached load. syncCharacter reads these states to decide whether cached data
     * can be returned without a reload.
     */
    enum SyncStatus {
        NOT_SYNCED,
        LOADING,
        SYNCED,
    }

    private final APICharacterBuilderService apiCharacterBuilderService;
    /**
     * Screens built from the gender's JSON asset. It is filled once per load and then returned
     * from cache while non-empty. The lookup helpers also use it as their lock.
     */
    ArrayList<CharacterBuilderScreenModel> characterBuilderScreens;
    APKExpansionManager apkExpansionManager;
    Gson gson;
    /**
     * Every big and small wheel item of the loaded screens, keyed by item id. When two items share
     * an id, the one indexed later replaces the earlier one. reset does not clear this map.
     */
    HashMap<String, IWheelItem> itemHashMap = new HashMap<>();
    /**
     * Latest callback passed to getCharacterBuilderCategoryScreens. A running load reports to
     * whatever callback is stored here when it finishes, so a caller that arrives mid-load
     * replaces the earlier caller.
     */
    InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>> screensLoadingCallback;
    SyncStatus screensLoadingStatus = SyncStatus.NOT_SYNCED;
    SyncStatus defaultCharacterStatus = SyncStatus.NOT_SYNCED;
    SyncStatus myCharacterStatus = SyncStatus.NOT_SYNCED;
    /**
     * Last default-character response, with its male and female items already parsed into wheel
     * items.
     */
    DefaultCharacterInfoResponse defaultCharacterInfo;
    /**
     * The user's saved character. Its model is compared with the requested gender, and its parsed
     * items are preferred over the defaults during injection.
     */
    CharacterGenderInfo myCharacterGenderInfo;
    AnimatorService animatorService;
    IHandshakeInteractor handshakeInteractor;
    IUserManager userManager;
    CharacterInfoListener characterInfoListener;
    /**
     * Counts syncCharacter attempts since the last success or give-up. After four attempts the
     * fifth call reports an error and sets the count back to zero.
     */
    int syncTries = 0;
    /**
     * Topics offered for subscription. The constructor fills it with the built-in list, and no
     * network call in this class replaces it.
     */
    ArrayList<BrainTopic> subscriptions;
    /**
     * Cache of the user's subscribed topics from the last successful fetch. getSubscribedTopics
     * reuses it only while it is non-empty.
     */
    ArrayList<BrainTopic> currentUserSubscriptions;
    ArrayList<BrainTopic> dummyTopics = new ArrayList<>();

    public CharacterBuilderInteractor(APICharacterBuilderService apiCharacterBuilderService,
                                      APKExpansionManager apkExpansionManager,
                                      Gson gson,
                                      AnimatorService animatorService,
                                      IHandshakeInteractor handshakeInteractor,
                                      IUserManager userManager) {
        this.apiCharacterBuilderService = apiCharacterBuilderService;
        this.apkExpansionManager = apkExpansionManager;
        this.gson = gson;
        this.animatorService = animatorService;
        this.handshakeInteractor = handshakeInteractor;
        this.userManager = userManager;
        // The three fixed topics use an id such as "college", a null second argument, and the same
        // upper-case text for both label arguments.
        dummyTopics.add(new BrainTopic("high-school", null, "HIGH SCHOOL", "HIGH SCHOOL"));
        dummyTopics.add(new BrainTopic("college", null, "COLLEGE", "COLLEGE"));
        dummyTopics.add(new BrainTopic("work", null, "WORK", "WORK"));
        subscriptions = dummyTopics;
    }

    @Override
    public void getSubscriptionTopics(InteractorCallback<ArrayList<? extends IBrainTopic>> listener, boolean refresh) {
        if (listener != null) {
            listener.onSuccess(subscriptions);
        }
    }

    @Override
    public void getSubscribedTopics(final InteractorCallback<ArrayList<? extends IBrainTopic>> interactorCallback, boolean refresh) {
        // The cache is used only if all four conditions hold. An empty cache, a refresh request or
        // a null callback all lead to a network fetch, so a call with a null callback quietly
        // refreshes the cache.
        if (currentUserSubscriptions != null && currentUserSubscriptions.size() > 0 && interactorCallback != null && refresh == false) {
            interactorCallback.onSuccess(currentUserSubscriptions);
            return;
        }
        apiCharacterBuilderService.getSubcriptions().enqueue(new GeniesAPICallback<TopicsResponse>() {
            @Override
            public void onResponse(TopicsResponse response) {
                // Overwrites the cache even when the server returns an empty list. An empty list
                // makes the next call fetch again.
                currentUserSubscriptions = response.getItems();
                if (interactorCallback != null) {
                    interactorCallback.onSuccess(response.getItems());
                }
            }

            @Override
            public void onError(String error) {
                if (interactorCallback != null) {
                    interactorCallback.onError();
                }
            }

            @Override
            public void onNetworkFail() {
                if (interactorCallback != null) {
                    interactorCallback.onNetworkError();
                }
            }
        });
    }

    @Override
    public void subscribe(IBrainTopic topics, final InteractorCallback<Void> interactorCallback) {
        // Sends the topic id, together with the client id from the user manager, as a person-type
        // payload. On success the callback gets null because there is no result to pass on.
        apiCharacterBuilderService.savePersonType(new ClientPersonTypePayload(topics.getId()), userManager.getClientId()).
                enqueue(new GeniesAPICallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody response) {
                        if (interactorCallback != null) {
                            interactorCallback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (interactorCallback != null) {
                            interactorCallback.onError();
                        }
                    }

                    @Override
                    public void onNetworkFail() {
                        if (interactorCallback != null) {
                            interactorCallback.onNetworkError();
                        }
                    }
                });
    }

    @Override
    public void unsubscribe(IBrainTopic topics, final InteractorCallback<Void> interactorCallback) {
        // Removes the subscription by topic id only. The cached subscribed list is not updated, so
        // callers must pass refresh to see the change.
        apiCharacterBuilderService.unsubscribe(topics.getId()).
                enqueue(new GeniesAPICallback<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        if (interactorCallback != null) {
                            interactorCallback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (interactorCallback != null) {
                            interactorCallback.onError();
                        }
                    }

                    @Override
                    public void onNetworkFail() {
                        if (interactorCallback != null) {
                            interactorCallback.onNetworkError();
                        }
                    }
                });
    }

    @Override
    public void markUserBoarded() {
        // Sends the request and ignores every outcome. sendSavedCharacterAssets calls this after
        // each successful save response.
        apiCharacterBuilderService.markUserBoarded().enqueue(new GeniesAPICallback<Void>() {
            @Override
            public void onResponse(Void response) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onNetworkFail() {

            }
        });
    }

    @Override
    public void getCharacterBuilderCategoryScreens(final String gender, final InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>> interactorCallback) {
        // A null callback keeps the previously stored one. That way a cached result or an
        // in-flight load still reports to the last real caller.
        if (interactorCallback != null) {
            screensLoadingCallback = interactorCallback;
        }
        // Cached screens are returned synchronously on the calling thread, and the gender argument
        // is not checked. To load the other gender's screens, call reset first.
        if (characterBuilderScreens != null && characterBuilderScreens.size() > 0) {
            if (screensLoadingCallback != null) {
                screensLoadingCallback.onSuccess(characterBuilderScreens);
            }
            return;
        }

        // A load is already running. The new callback has already been stored, and the running
        // thread will notify it when it finishes.
        if (screensLoadingStatus == SyncStatus.LOADING) {
            return;
        }
        // Set before the thread starts, so a second call made before the thread runs still sees a
        // load in progress.
        screensLoadingStatus = SyncStatus.LOADING;

        // Parsing the asset and linking the screens happen off the caller's thread. Every result,
        // success or error, is delivered on this background thread.
        final Thread characterScreensLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty gender fails right away and sets the status back to NOT_SYNCED so
                    // that a later call can try again.
                    if (TextUtils.isEmpty(gender)) {
                        if (screensLoadingCallback != null) {
                            screensLoadingCallback.onError();
                        }
                        screensLoadingStatus = SyncStatus.NOT_SYNCED;
                        return;
                    }

                    String screenFile = null;
                    // Only the exact lower-case strings "male" and "female" map to an asset. Any
                    // other value, such as "Male", leaves screenFile null and takes the error
                    // branch below.
                    if (gender.equals("male")) {
                        screenFile = "www/male.json";
                    } else if (gender.equals("female")) {
                        screenFile = "www/female.json";
                    }

                    if (TextUtils.isEmpty(screenFile)) {
                        if (screensLoadingCallback != null) {
                            screensLoadingCallback.onError();
                        }
                        screensLoadingStatus = SyncStatus.NOT_SYNCED;
                    } else {
                        screensLoadingStatus = SyncStatus.LOADING;
                        InputStream inputSteam = null;
                        try {
                            // A missing or unreadable asset only prints the exception. inputSteam
                            // then stays null, and the else branch below reports the error.
                            AssetManager assetManager = GeniesApplication.getApplication().getAssets();
                            inputSteam = assetManager.open(screenFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (inputSteam != null) {
                            // A TypeToken is needed so Gson knows the element type of the JSON
                            // array. Without it, Gson would return generic maps instead of screen
                            // sources.
                            final Type type = new TypeToken<List<CharacterBuilderScreenSource>>() {
                            }.getType();
                            final InputStreamReader reader = new InputStreamReader(inputSteam);
                            final ArrayList<CharacterBuilderScreenSource> bodyParts;
                            try {
                                bodyParts = gson.fromJson(reader, type);
                            } finally {
                                // The reader is closed in finally, so the asset stream is released
                                // even when Gson throws. That exception is then caught by the
                                // outer catch.
                                reader.close();
                            }

                            // A new list replaces any earlier screens before it is filled, so the
                            // cache holds only this load's screens.
                            characterBuilderScreens = new ArrayList<>();
                            synchronized (characterBuilderScreens) {
                                // Null entries in the JSON array are skipped. Each remaining
                                // source becomes a screen model that keeps the shared Gson
                                // instance.
                                for (CharacterBuilderScreenSource screen : bodyParts) {
                                    if (screen != null) {
                                        characterBuilderScreens.add(new CharacterBuilderScreenModel(screen, gson));
                                    }
                                }

                                //index items by id and assign heirs
                                for (CharacterBuilderScreenModel screen : characterBuilderScreens) {
                                    if (screen.getBigWheelItems() != null) {
                                        for (IWheelItem item : screen.getBigWheelItems()) {
                                            // Builds the id index used by getItemById. Both wheels
                                            // of every screen go into the same map.
                                            itemHashMap.put(item.getId(), item);
                                        }
                                    }

                                    if (screen.getSmallWheelItems() != null) {
                                        for (IWheelItem item : screen.getSmallWheelItems()) {
                                            itemHashMap.put(item.getId(), item);
                                        }
                                    }

                                    // Only screens whose big wheel has heirs get linked. The
                                    // parent key is the id of the parent category of the first big
                                    // wheel item.
                                    if (screen.bigWheelHasHeir()) {
                                        if (screen.getBigWheelItems() != null && screen.getBigWheelItems().size() > 0 && screen.getBigWheelItems().get(0).getParentCategory() != null) {
                                            // For example, if screen A's first big item has a
                                            // parent category id of "hair", and screen B's
                                            // getBigWheelInherits() returns "hair", then B's big
                                            // wheel inherited screen becomes A and A gains B as an
                                            // heir.
                                            final String parentKey = screen.getBigWheelItems().get(0).getParentCategory().getId();
                                            if (!TextUtils.isEmpty(parentKey)) {
                                                // A screen can match through both its big and small
                                                // wheel inherit keys. In that case it is added to
                                                // the heir list twice.
                                                for (CharacterBuilderScreenModel screenLoop : characterBuilderScreens) {
                                                    if (!TextUtils.isEmpty(screenLoop.getBigWheelInherits()) && screenLoop.getBigWheelInherits().equals(parentKey)) {
                                                        screenLoop.setBigWheelInheritedScreen(screen);
                                                        screen.addWheelHeir(screenLoop);
                                                    }
                                                    if (!TextUtils.isEmpty(screenLoop.getSmallWheelInherits()) && screenLoop.getSmallWheelInherits().equals(parentKey)) {
                                                        screenLoop.setSmallWheelInheritedScreen(screen);
                                                        screen.addWheelHeir(screenLoop);
                                                    }
                                                }
                                            }
                                        }
                                        // Runs after the links are set so that screens which
                                        // inherit from this one can update from its current state.
                                        screen.refreshCategoriesThatInheritThisOne();
                                    }
                                }
                            }
                            // Asks the VM to collect garbage after parsing. This is only a hint
                            // and has no effect on the result.
                            System.gc();

                            // The success callback runs before the status becomes SYNCED. A
                            // syncCharacter check made from inside this callback still sees
                            // LOADING.
                            if (screensLoadingCallback != null) {
                                screensLoadingCallback.onSuccess(characterBuilderScreens);
                            }
                            screensLoadingStatus = SyncStatus.SYNCED;
                        } else {
                            if (screensLoadingCallback != null) {
                                screensLoadingCallback.onError();
                            }
                            screensLoadingStatus = SyncStatus.NOT_SYNCED;
                        }
                    }
                } catch (Exception e) {
                    // This path reports through the callback passed to this call, not the stored
                    // one, and leaves the status as it was.
                    e.printStackTrace();
                    if (interactorCallback != null) {
                        interactorCallback.onError();
                    }
                }
            }
        });
        characterScreensLoadThread.start();
    }

    @Override
    public void unzip() {
        try {
            // Unpacks the expansion file. An IOException is printed and not passed on, so callers
            // get no signal that it failed.
            apkExpansionManager.unzipExpansion();
        } catch (IOException e) {
            e.printStackTrace();
        }
}

    @Override
    public void setAnimatorUrl(String animatorUrl) {
        this.animatorUrl = animatorUrl;
    }

    @Override
    public String getAnimatorUrl() {
        return this.animatorUrl;
    }

    @Override
    public void loadDefaultCharacter(final InteractorCallback<Boolean> interactorCallback) {
        // Takes a fresh URL from the handshake each time. When no handshake has stored a URL, the
        // error branch below fires and no request is sent.
        this.animatorUrl = handshakeInteractor.getAnimatorUrl();
        if (!TextUtils.isEmpty(animatorUrl)) {
            defaultCharacterStatus = SyncStatus.LOADING;
            // Requests the default character from the animator server, using the base URL plus
            // "/api/character/default".
            animatorService.getDefaultCharacterItems(animatorUrl + "/api/character/default").enqueue(new GeniesAPICallback<DefaultCharacterInfoResponse>() {
                @Override
                public void onResponse(DefaultCharacterInfoResponse response) {
                    if (response != null) {
                        defaultCharacterInfo = response;
                        // Status becomes SYNCED as soon as a non-null body arrives, before its
                        // items are parsed.
                        defaultCharacterStatus = SyncStatus.SYNCED;
                        if (response.getMale() != null) {
                            CharacterGenderInfo info = response.getMale();
                            final ArrayList<WheelItemModel> items = new ArrayList<>();
                            // Each raw JSON item becomes a WheelItemModel, and the original
                            // element is also kept on the item. The same steps run for the female
                            // half below.
                            for (JsonElement element : info.getItems()) {
                                final WheelItemModel item = gson.fromJson(element, WheelItemModel.class);
                                item.setJsonValue(element);
                                items.add(item);
                            }
                            info.setWheelItems(items);
                        }
                        if (response.getFemale() != null) {
                            CharacterGenderInfo info = response.getFemale();
                            final ArrayList<WheelItemModel> items = new ArrayList<>();
                            for (JsonElement element : info.getItems()) {
                                final WheelItemModel item = gson.fromJson(element, WheelItemModel.class);
                                item.setJsonValue(element);
                                items.add(item);
                            }
                            info.setWheelItems(items);
                        }
                        // Success is reported once the male and female halves are both parsed.
                        // Either half may be missing.
                        if (interactorCallback != null) {
                            interactorCallback.onSuccess(true);
                        }
                    } else {
                        if (interactorCallback != null) {
                            interactorCallback.onError();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    if (interactorCallback != null) {
                        interactorCallback.onError();
                    }
                }

                @Override
                public void onNetworkFail() {
                    if (interactorCallback != null) {
                        interactorCallback.onNetworkError();
                    }
                }
            });
        } else if (interactorCallback != null) {
            // Reached only when the handshake URL is empty. The error is reported synchronously on
            // the caller's thread.
            interactorCallback.onError();
        }
    }

    @Override
    public void loadMyCharacter(final InteractorCallback<Boolean> interactorCallback) {
        // Same URL refresh as loadDefaultCharacter. With an empty URL no request is made and the
        // error is reported right away.
        this.animatorUrl = handshakeInteractor.getAnimatorUrl();
        if (!TextUtils.isEmpty(animatorUrl)) {
            myCharacterStatus = SyncStatus.LOADING;
            // Fetches the user's saved character from the "/api/character/me" endpoint, which
            // sendSavedCharacterAssets also posts to.
            animatorService.getMyCharacterItems(animatorUrl + "/api/character/me").enqueue(new GeniesAPICallback<CharacterGenderInfo>() {
                @Override
                public void onResponse(CharacterGenderInfo response) {
                    if (response != null) {
                        // Saved before its items are parsed. setWheelItems below then fills in the
                        // parsed list on this same object.
                        myCharacterGenderInfo = response;


                        //store current user gender selection
                        userManager.storeSelectedGender(response.getModel());


                        // Turns the raw items into wheel items, each keeping its JSON element, the
                        // same way the default character's items are turned.
                        final ArrayList<WheelItemModel> items = new ArrayList<>();
                        for (JsonElement element : response.getItems()) {
                            final WheelItemModel item = gson.fromJson(element, WheelItemModel.class);
                            item.setJsonValue(element);
                            items.add(item);
                        }
                        myCharacterGenderInfo.setWheelItems(items);
                        myCharacterStatus = SyncStatus.SYNCED;
                        if (interactorCallback != null) {
                            interactorCallback.onSuccess(true);
                        }
                    } else {
                        if (interactorCallback != null) {
                            interactorCallback.onError();
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    myCharacterStatus = SyncStatus.SYNCED;
                    if (interactorCallback != null) {
                        interactorCallback.onError();
                    }
                }

                @Override
                public void onNetworkFail() {
                    if (interactorCallback != null) {
                        interactorCallback.onNetworkError();
                    }
                }
            });
        } else {
            if (interactorCallback != null) {
                interactorCallback.onError();
            }
        }
    }

    @Override
    public void syncCharacter(final CharacterInfoListener infoListener, final String gender) {
        // Kept in the field but not read anywhere in this class. The recursive calls pass the
        // listener along directly.
        characterInfoListener = infoListener;
        // For example: calls one to four raise syncTries from 0 to 4, and the fifth call sees 4 >
        // 3, reports onError and sets the count back to zero.
        if (syncTries > 3) {
            if (infoListener != null) {
                infoListener.onError();
            }
            syncTries = 0;
            return;
        }
        syncTries++;


        // Fast path: the screens, one of the two characters and the saved character are all
        // loaded, and the saved model matches the requested gender without regard to case. For
        // example, a model of "Male" matches the gender "male".
        if (screensLoadingStatus == SyncStatus.SYNCED && (defaultCharacterStatus == SyncStatus.SYNCED || myCharacterStatus == SyncStatus.SYNCED) && myCharacterGenderInfo != null
                && !TextUtils.isEmpty(gender) && myCharacterGenderInfo.getModel().toLowerCase().equals(gender.toLowerCase())) {
            if (infoListener != null) {
                infoListener.onCharacterInfo(characterBuilderScreens, defaultCharacterInfo, myCharacterGenderInfo);
            }
            syncTries = 0;
        } else {
            // With no animator URL yet, a handshake must come first. After it, whether it
            // succeeded or failed, syncCharacter is called again, and that call counts toward the
            // four attempts.
            if (TextUtils.isEmpty(handshakeInteractor.getAnimatorUrl())) {
                handshakeInteractor.handshake(new InteractorCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        animatorUrl = handshakeInteractor.getAnimatorUrl();
                        syncCharacter(infoListener, gender);
                    }

                    @Override
                    public void onError() {
                        syncCharacter(infoListener, gender);
                    }

                    @Override
                    public void onNetworkError() {
                        // A network failure during the handshake is passed to the listener and
                        // ends the sync without a retry.
                        if (infoListener != null) {
                            infoListener.onNetworkError();
                        }
                    }
                });
                return;
            }

            // Tries the user's saved character first. If that fails, the onError branch below
            // falls back to the default character.
            loadMyCharacter(new InteractorCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // Screens load for the gender stored from the saved character's model, not for
                    // the gender argument. If the screens are already cached, they come back
                    // synchronously.
                    getCharacterBuilderCategoryScreens(userManager.getStoredGender(), new InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>>() {
                        @Override
                        public void onSuccess(ArrayList<? extends ICharacterBuilderScreen> data) {
                            // Runs once both the character and the screens are present, so the
                            // saved selections can be marked on the loaded screens.
                            injectSavedCharacterItems(userManager.getStoredGender());
                            if (infoListener != null) {
                                infoListener.onCharacterInfo(characterBuilderScreens, defaultCharacterInfo, myCharacterGenderInfo);
                            }
                            // A successful delivery sets the attempt count back to zero, so the
                            // next sync gets four fresh attempts.
                            syncTries = 0;
                        }

                        @Override
                        public void onError() {
                            syncCharacter(infoListener, gender);
                        }

                        @Override
                        public void onNetworkError() {
                            if (infoListener != null) {
                                infoListener.onNetworkError();
                            }
                        }
                    });
                }

                @Override
                public void onError() {
                    // Falls back to the default character. myCharacterGenderInfo is not set on
                    // this path, so injection uses the default items for the stored gender.
                    loadDefaultCharacter(new InteractorCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            //inject saved info to character screens
                            getCharacterBuilderCategoryScreens(userManager.getStoredGender(), new InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>>() {
                                @Override
                                public void onSuccess(ArrayList<? extends ICharacterBuilderScreen> data) {
                                    injectSavedCharacterItems(userManager.getStoredGender());
                                    if (infoListener != null) {
                                        infoListener.onCharacterInfo(characterBuilderScreens, defaultCharacterInfo, myCharacterGenderInfo);
                                    }
                                    syncTries = 0;
                                }

                                @Override
                                public void onError() {
                                    syncCharacter(infoListener, gender);
                                }

                                @Override
                                public void onNetworkError() {
                                    // On this fallback path, a network error while loading the
                                    // screens leads to another attempt rather than a network-error
                                    // report.
                                    syncCharacter(infoListener, gender);
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            syncCharacter(infoListener, gender);
                        }

                        @Override
                        public void onNetworkError() {
                            // A network error while loading the default character ends the sync
                            // and is passed to the listener.
                            if (infoListener != null) {
                                infoListener.onNetworkError();
                            }
                        }
                    });
                }

                @Override
                public void onNetworkError() {
                    if (infoListener != null) {
                        infoListener.onNetworkError();
                    }
                }
            });
        }
    }

    @Override
    public void sendSavedCharacterAssets(final String gender, ArrayList<JsonElement> jsonElements) {
        // Wraps the gender and raw item elements into one payload. The server's reply then becomes
        // the new saved character.
        final CharacterGenderInfo info = new CharacterGenderInfo(gender, jsonElements);
        // Posts to the animatorUrl field as it stands; it is not refreshed from the handshake
        // here.
        animatorService.saveCharacterAssets(animatorUrl + "/api/character/me", info).enqueue(new GeniesAPICallback<CharacterGenderInfo>() {
            @Override
            public void onResponse(CharacterGenderInfo response) {
                // Marks the user as boarded on any response, even a null body, before the response
                // is checked.
                markUserBoarded();
                // A non-null reply replaces the cached saved character, is parsed into wheel items
                // the same way as in loadMyCharacter, and its selections are marked on the screens
                // for the given gender.
                if (response != null) {
                    myCharacterGenderInfo = response;
                    final ArrayList<WheelItemModel> items = new ArrayList<>();
                    for (JsonElement element : response.getItems()) {
                        final WheelItemModel item = gson.fromJson(element, WheelItemModel.class);
                        item.setJsonValue(element);
                        items.add(item);
                    }
                    myCharacterGenderInfo.setWheelItems(items);
                    myCharacterStatus = SyncStatus.SYNCED;
                    injectSavedCharacterItems(gender);
                }
            }

            // Errors and network failures are ignored, so the caller gets no notice that the save
            // failed.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onNetworkFail() {

            }
        });
    }

    @Override
    public IWheelItem getItemById(String itemId) {
        // Returns items indexed during the last screen load, or null for an id that was never
        // indexed.
        if (itemHashMap != null) {
            return itemHashMap.get(itemId);
        }
        return null;
    }

    @Override
    public ICharacterBuilderScreen getScreenForItem(IWheelItem item) {
        // Unlike getScreenThatHasItem, nothing here is null-checked. The item must have a parent
        // category, and the screens must have been loaded or reset.
        final String categoryKey = item.getParentCategory().getKey();

        // Returns the first screen whose category keys include the item's category key and whose
        // big or small wheel holds an item with the same id.
        synchronized (characterBuilderScreens) {
            for (ICharacterBuilderScreen screen : characterBuilderScreens) {
                if (screen.hasCategoryKey(categoryKey)) {
                    if (screen.getBigWheelItems() != null) {
                        for (IWheelItem bigItem : screen.getBigWheelItems()) {
                            if (bigItem.getId().equals(item.getId())) {
                                return screen;
                            }
                        }
                    }
                    if (screen.getSmallWheelItems() != null) {
                        for (IWheelItem smallItem : screen.getSmallWheelItems()) {
                            if (smallItem.getId().equals(item.getId())) {
                                return screen;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void reset() {
        // Sets all three statuses back to NOT_SYNCED, so the next sync reloads everything.
        // syncTries, animatorUrl, the item index and the subscription caches are left as they are.
        defaultCharacterStatus = SyncStatus.NOT_SYNCED;
        myCharacterStatus = SyncStatus.NOT_SYNCED;
        screensLoadingStatus = SyncStatus.NOT_SYNCED;
        defaultCharacterInfo = null;
        myCharacterGenderInfo = null;
        // An empty list rather than null, so the lookup helpers still have an object to lock on.
        // getCharacterBuilderCategoryScreens treats it as "not loaded".
        characterBuilderScreens = new ArrayList<>();
        characterInfoListener = null;
    }

    /**
     * Marks the saved character's items as the selections on the loaded screens. It does nothing
     * if there are no screens or no items to apply.
     */
    void injectSavedCharacterItems(String gender) {
        if (characterBuilderScreens != null && characterBuilderScreens.size() > 0) {
            ArrayList<WheelItemModel> bodyParts = null;

            // The user's own items win whenever they exist and are non-empty.
            if (myCharacterGenderInfo != null && myCharacterGenderInfo.getWheelItems() != null && myCharacterGenderInfo.getWheelItems().size() > 0) {
                bodyParts = myCharacterGenderInfo.getWheelItems();
            } else if (defaultCharacterInfo != null) {
                if (gender.equals("female") && defaultCharacterInfo.getFemale() != null) {
                    bodyParts = defaultCharacterInfo.getFemale().getWheelItems();
                } else if (gender.equals("male") && defaultCharacterInfo.getMale() != null) {
                    bodyParts = defaultCharacterInfo.getMale().getWheelItems();
                }
            }

            // Items are sorted into four groups and applied group by group. Selections on parent
            // screens must be set first, because the inherited and variant steps compare against
            // the big item each screen has already selected.
            final ArrayList<WheelItemModel> heirItems = new ArrayList<>();
            final ArrayList<WheelItemModel> inheritedItems = new ArrayList<>();
            final ArrayList<IWheelItem> variantItems = new ArrayList<>();
            final ArrayList<IWheelItem> normalItems = new ArrayList<>();

            if (bodyParts != null && bodyParts.size() > 0) {
                for (WheelItemModel item : bodyParts) {

                    // Items with no category key, or with no screen that holds them, are dropped.
                    // Each kept item goes into the first group whose test it passes, in the order
                    // of the checks below.
                    if (!TextUtils.isEmpty(item.getCategorykey())) {
                        final CharacterBuilderScreenModel screen = getScreenThatHasItem(item);
                        if (screen != null) {
                            // Items belonging to a screen that other screens inherit from are
                            // applied first, whatever their own inherit or variation fields say.
                            if (screen.getHeirs() != null && screen.getHeirs().size() > 0) {
                                heirItems.add(item);
                            } else if (!TextUtils.isEmpty(item.getInherits())) {
                                inheritedItems.add(item);
                            } else if (!TextUtils.isEmpty(item.getVariationOf())) {
                                variantItems.add(item);
                            } else {
                                normalItems.add(item);
                            }
                        }
                    }
                }

                //find heirs and set selected items
                for (WheelItemModel wheelItem : heirItems) {
                    if (!TextUtils.isEmpty(wheelItem.getCategorykey())) {
                        // An heir item is looked up on the big wheel first and on the small wheel
                        // only if not found there. After a big wheel selection, the screen's
                        // inheritors are refreshed.
                        final CharacterBuilderScreenModel screen = getScreenThatHasCategoryKey(wheelItem.getCategorykey());
                        if (screen != null && !TextUtils.isEmpty(wheelItem.getId())) {
                            IWheelItem bigItem = screen.getBigItemById(wheelItem.getId());
                            if (bigItem != null) {
                                screen.setSelectedBigWheelItem(bigItem);
                                screen.refreshCategoriesThatInheritThisOne();
                            } else {
                                IWheelItem smallItem = screen.getSmallWheelItemById(wheelItem.getId());
                                if (smallItem != null) {
                                    screen.setSelectedSmallWheelItem(smallItem);
                                }
                            }
                        }
                    }
                }

                //find inherited items and set selected items
                for (WheelItemModel wheelItem : inheritedItems) {
                    if (!TextUtils.isEmpty(wheelItem.getCategorykey())) {
                        final CharacterBuilderScreenModel screen = getScreenThatHasCategoryKey(wheelItem.getCategorykey());
                        if (screen != null) {
                            // Only applies when the item's category key is on the big wheel and
                            // the parent screen already has a selected big item.
                            if (screen.keyInBigWheelCategoryKeys(wheelItem.getCategorykey())) {
                                if (screen.getBigWheelInheritedScreen() != null && screen.getBigWheelInheritedScreen().getSelectedBigWheelItem() != null) {
                                    // If the parent's current selection is the one this item
                                    // inherits from, the saved item is selected directly by id.
                                    if (screen.getBigWheelInheritedScreen().getSelectedBigWheelItem().getId().equals(wheelItem.getInherits())) {
                                        screen.setSelectedBigWheelItem(screen.getBigItemById(wheelItem.getId()));
                                    } else {
                                        // Otherwise the saved item is placed by its position among
                                        // the big items that inherit from the same parent id.
                                        final ArrayList<IWheelItem> items = new ArrayList<>();
                                        for (IWheelItem item : screen.getBigWheelItems()) {
                                            if (!TextUtils.isEmpty(wheelItem.getInherits()) && wheelItem.getInherits().equals(item.getInherits())) {
                                                items.add(item);
                                            }
                                        }
                                        //try to get the index
                                        int selectedIndex = -1;
                                        // For example, if "b2" inherits "brown" and the big items
                                        // inheriting "brown" are [b1, b2, b3], then selectedIndex
                                        // is 1. It stays -1 if b2 is absent, and then nothing is
                                        // selected.
                                        for (int i = 0; i < items.size(); i++) {
                                            if (items.get(i).getId().equals(wheelItem.getId())) {
                                                selectedIndex = i;
                                                break;
                                            }
                                        }
                                        if (selectedIndex != -1) {
                                            // Refreshes the parent's inheritors before the data
                                            // set is read. The item at the same index is used only
                                            // when the data set has as many items as the filtered
                                            // list.
                                            screen.getBigWheelInheritedScreen().refreshCategoriesThatInheritThisOne();
                                            if (screen.getBigDataSet().size() == items.size()) {
                                                IWheelItem selectedItem = screen.getBigDataSet().get(selectedIndex);
                                                screen.setSelectedBigWheelItem(selectedItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // The small wheel path also requires the screen to already have a
                            // selected small item, besides a small wheel parent screen and a
                            // matching category key.
                            if (screen.getSmallWheelInheritedScreen() != null && screen.keyInSmallWheelCategoryKeys(wheelItem.getCategorykey()) && screen.getSelectedSmallWheelItem() != null) {
                                if (screen.getSmallWheelInheritedScreen().getSelectedBigWheelItem() != null) {
                                    // Same rule as the big wheel: pick by id when the parent's
                                    // selection matches, or else by position among the small items
                                    // that share the same inherit id.
                                    if (screen.getSmallWheelInheritedScreen().getSelectedBigWheelItem().getId().equals(wheelItem.getInherits())) {
                                        screen.setSelectedSmallWheelItem(screen.getSmallWheelItemById(wheelItem.getId()));
                                    } else {
                                        final ArrayList<IWheelItem> items = new ArrayList<>();
                                        for (IWheelItem item : screen.getSmallWheelItems()) {
                                            if (!TextUtils.isEmpty(wheelItem.getInherits()) && wheelItem.getInherits().equals(item.getInherits())) {
                                                items.add(item);
                                            }
                                        }
                                        //try to get the index
                                        int selectedIndex = -1;
                                        for (int i = 0; i < items.size(); i++) {
                                            if (items.get(i).getId().equals(wheelItem.getId())) {
                                                selectedIndex = i;
                                                break;
                                            }
                                        }
                                        if (selectedIndex != -1) {
                                            screen.getSmallWheelInheritedScreen().refreshCategoriesThatInheritThisOne();
                                            // The small wheel data set may be null, so it is
                                            // checked before its size is compared with the
                                            // filtered list.
                                            if (screen.getSmallWheelDataSet() != null && screen.getSmallWheelDataSet().size() == items.size()) {
                                                IWheelItem selectedItem = screen.getSmallWheelDataSet().get(selectedIndex);
                                                screen.setSelectedSmallWheelItem(selectedItem);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //find variations and set selected items
                for (IWheelItem wheelItem : variantItems) {
                    // Variant items find their screen by parent category key. They are skipped
                    // unless that screen already has a selected big item.
                    final CharacterBuilderScreenModel screen = getScreenThatHasCategoryKey(wheelItem.getParentCategory().getKey());

                    //set small wheel item as selected
                    if (screen != null && screen.getSelectedBigWheelItem() != null && !TextUtils.isEmpty(wheelItem.getVariationOf()) && !TextUtils.isEmpty(screen.getSelectedBigWheelItem().getId())) {
                        // When the selected big item is the one this variant belongs to, only the
                        // small wheel selection changes.
                        if (screen.getSelectedBigWheelItem().getId().equals(wheelItem.getVariationOf())) {
                            final IWheelItem smallItem = screen.getSmallWheelItemById(wheelItem.getId());
                            if (smallItem != null) {
                                screen.setSelectedSmallWheelItem(smallItem);
                            }
                        }
                        //different selected big item search big wheel and set selected item
                        else {
                            // Otherwise the big item named by variationOf is selected first, and
                            // then the variant is selected on the small wheel. If no big item has
                            // that id, nothing changes.
                            IWheelItem bigVariationItem = null;
                            for (IWheelItem bigItem : screen.getBigWheelItems()) {
                                if (bigItem.getId().equals(wheelItem.getVariationOf())) {
                                    bigVariationItem = bigItem;
                                    break;
                                }
                            }

                            if (bigVariationItem != null) {
                                screen.setSelectedBigWheelItem(bigVariationItem);
                                final IWheelItem smallItem = screen.getSmallWheelItemById(wheelItem.getId());
                                if (smallItem != null) {
                                    screen.setSelectedSmallWheelItem(smallItem);
                                }
                            }
                        }
                    }
                }

                //find normal items and set selected items
                for (IWheelItem wheelItem : normalItems) {
                    final CharacterBuilderScreenModel screen = getScreenThatHasItem(wheelItem);
                    if (screen != null) {
                        // A normal item is selected on every wheel whose category keys contain its
                        // key, so one item can set both the big and the small wheel.
                        if (wheelItem.getParentCategory().getKey() != null && screen.keyInBigWheelCategoryKeys(wheelItem.getParentCategory().getKey())) {
                            final IWheelItem bigItem = screen.getBigItemById(wheelItem.getId());
                            if (bigItem != null) {
                                screen.setSelectedBigWheelItem(bigItem);
                            }
                        }
                        if (wheelItem.getParentCategory().getKey() != null && screen.keyInSmallWheelCategoryKeys(wheelItem.getParentCategory().getKey())) {
                            final IWheelItem smallItem = screen.getSmallWheelItemById(wheelItem.getId());
                            if (smallItem != null) {
                                screen.setSelectedSmallWheelItem(smallItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first screen, in load order, that claims the key, or null. It locks on the
     * screen list and needs that list to be non-null.
     */
    CharacterBuilderScreenModel getScreenThatHasCategoryKey(String categoryKey) {
        synchronized (characterBuilderScreens) {
            if (characterBuilderScreens != null && characterBuilderScreens.size() > 0) {
                for (CharacterBuilderScreenModel screen : characterBuilderScreens) {
                    if (screen.hasCategoryKey(categoryKey)) {
                        return screen;
                    }
                }
            }
            return null;
        }
    }

    CharacterBuilderScreenModel getScreenThatHasItem(IWheelItem item) {
        // Items without an id, a parent category or a category key cannot be matched, so null is
        // returned before the lock is taken.
        if (item == null || TextUtils.isEmpty(item.getId()) || item.getParentCategory() == null || TextUtils.isEmpty(item.getParentCategory().getKey())) {
            return null;
        }

        final String categoryKey = item.getParentCategory().getKey();

        // A screen matches only if it claims the item's category key and also holds an item with
        // the same id on either wheel. The first such screen in load order wins.
        synchronized (characterBuilderScreens) {
            if (characterBuilderScreens != null && characterBuilderScreens.size() > 0) {
                for (CharacterBuilderScreenModel screen : characterBuilderScreens) {
                    if (screen.hasCategoryKey(categoryKey)) {
                        if (screen.getBigWheelItems() != null) {
                            for (IWheelItem bigItem : screen.getBigWheelItems()) {
                                // Ids are compared with equals on the screen's item, so each wheel
                                // item on a matching screen must have a non-null id.
                                if (bigItem.getId().equals(item.getId())) {
                                    return screen;
                                }
                            }
                        }
                        if (screen.getSmallWheelItems() != null) {
                            for (IWheelItem smallItem : screen.getSmallWheelItems()) {
                                if (smallItem.getId().equals(item.getId())) {
                                    return screen;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
    }
}
