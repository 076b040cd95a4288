/*
 * Presents the character builder: it loads the builder screens for a gender through the
 * interactor, shows them as a category list, and drives a big and a small rotary wheel whose 0–360
 * progress maps to items of the current screen. Selecting a screen sets currentScreen, loads its
 * wheel image from the expansion zip and places both wheels on the screen's stored selections.
 * Wheel callbacks update the selection on the screen object and push the matching JSON items to
 * the view's webview through a short debounce on the shared handler. getCurrentSelectedItems
 * gathers the selections of every screen, both for the initial webview load and for saveCharacter.
 * The view arrives through setView and may be null, so most view calls check it first.
 */
package la.blend.android.ui.activities.welcome.character;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.models.api.responses.characterbuilder.CharacterGenderInfo;
import la.blend.android.models.api.responses.characterbuilder.DefaultCharacterInfoResponse;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.models.characterbuilder.IWheelItem;
import la.blend.android.models.characterbuilder.model.CharacterBuilderScreenModel;
import la.blend.android.ui.activities.characterbuilder.adapter.CharacterBuilderScreensChooserAdapter;
import la.blend.android.utils.AnimationUtils;

public class CharacterBuilderViewPresenter implements CharacterViewContract.ICharacterViewPresenter {
    private static final String TAG = CharacterBuilderViewPresenter.class.getSimpleName();

    IUserManager userManager;
    ICharacterBuilderInteractor characterBuilderInteractor;
    APKExpansionManager apkExpansionManager;
    Vibrator vibrator;
    Timer itemSendTimer;
    /**
     * Created in the constructor without a looper argument, so it posts to the looper of the
     * thread that built the presenter; it carries both the load results and the debounced webview
     * sends.
     */
    Handler handler;
    Handler postItemsHandler;
    /**
     * Compared in load to skip a repeat sync; after a sync it is replaced by the user manager's
     * stored gender.
     */
    String currentGender;
    private AssetManager assetManager;
    CharacterViewContract.ICharacterBuilderView view;

    /**
     * Replaced as a whole by load and reset, and also used as the lock in getCurrentSelectedItems,
     * so the lock is whichever list instance is current at that moment.
     */
    ArrayList<? extends ICharacterBuilderScreen> builderScreens = new ArrayList<>();
    ICharacterBuilderScreen currentScreen;
    DefaultCharacterInfoResponse defaultCharacterInfoResponse;
    CharacterGenderInfo myCharacterGenderInfo;

    /**
     * Gates the Log.e diagnostics in the wheel callbacks.
     */
    boolean shouldLog = false;
    /**
     * Counts sends queued by the debounce since the last one reached the view; at 5 the next send
     * bypasses the delay.
     */
    int ignoredItems = 0;

    public interface OnGetBodyItemsListener {
        void onBodyItemsLoaded(JsonArray bodyItems);
    }

    /**
     * Needs GeniesApplication to be available already, since the vibrator service and the asset
     * manager are read from it here.
     */
    public CharacterBuilderViewPresenter(IUserManager userManager,
                                         ICharacterBuilderInteractor characterBuilderInteractor,
                                         APKExpansionManager apkExpansionManager) {
        this.userManager = userManager;
        this.characterBuilderInteractor = characterBuilderInteractor;
        this.apkExpansionManager = apkExpansionManager;

        vibrator = (Vibrator) GeniesApplication.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        itemSendTimer = new Timer();
        handler = new Handler();
        postItemsHandler = new Handler();
        assetManager = GeniesApplication.getApplication().getAssets();
    }

    @Override
    public void load(String newGender) {
        boolean gendersAreTheSame = currentGender != null && currentGender.equals(newGender);
        // This already implies gendersAreTheSame, so the early return needs a non-null gender
        // equal to the new one and a non-empty screen list; for example, a second load("male")
        // after a sync that produced screens does nothing.
        boolean builderScreensAreLoaded = gendersAreTheSame && builderScreens.size() > 0;

        // If we're loading the same thing and it's already loaded, no need to load it again
        if (gendersAreTheSame && builderScreensAreLoaded) {
            return;
        }

        // Recorded before the asynchronous sync, but the screen list stays empty until the
        // callback, so a second call with the same gender before it answers starts another sync.
        currentGender = newGender;

        // With no interactor or an empty or null gender, nothing is loaded; only the gender is
        // stored.
        if (characterBuilderInteractor != null && !TextUtils.isEmpty(currentGender)) {
            characterBuilderInteractor.syncCharacter(new ICharacterBuilderInteractor.CharacterInfoListener() {
                @Override
                public void onCharacterInfo(final ArrayList<CharacterBuilderScreenModel> screens,
                                            final DefaultCharacterInfoResponse defaultCharacterInfoResponse,
                                            final CharacterGenderInfo myCharacterGenderInfo) {
                    currentGender = userManager.getStoredGender();
                    builderScreens = screens;
                    CharacterBuilderViewPresenter.this.defaultCharacterInfoResponse = defaultCharacterInfoResponse;
                    CharacterBuilderViewPresenter.this.myCharacterGenderInfo = myCharacterGenderInfo;

                    // View updates are posted to the handler so they run on its looper, whatever
                    // thread delivers the callback.
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCategories(screens);
                                // An exception thrown by loadWithGender is caught and printed, so
                                // it cannot escape the posted runnable.
                                try {
                                    if (view != null) {
                                        view.loadWithGender(currentGender);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    // reset clears the gender and screens, so the next load with the same gender
                    // syncs again instead of returning early.
                    reset();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view!=null) view.showError("");
                        }
                    });
                }
                @Override
                public void onNetworkError() {
                    reset();
                    // Unlike onError, this reaches the view directly on the callback's own thread
                    // rather than through the handler.
                    if (view!=null) view.showNetworkError();
                }
            }, currentGender);
        }
    }

    void showCategories(ArrayList<? extends ICharacterBuilderScreen> builderScreens) {
        if (view != null) {
            // A new adapter is built from the view's context on each call.
            CharacterBuilderScreensChooserAdapter adapter = new CharacterBuilderScreensChooserAdapter(view.getViewContext(), builderScreens);
            view.setCategoryList(adapter);
        }
    }

    @Override
    public void setView(CharacterViewContract.ICharacterBuilderView newView) {
        view = newView;
    }


    @Override
    public void onScreenIndexSelected(int newScreenIndex) {
        // An empty list or an out-of-range index is ignored without feedback.
        if (builderScreens == null || builderScreens.size() == 0 || newScreenIndex < 0 || newScreenIndex >= builderScreens.size()) {
            return;
        }

        // Choosing the screen that is already current does nothing: no vibration and no reload of
        // the wheel.
        if (currentScreen != null && builderScreens.indexOf(currentScreen) == newScreenIndex) {
            return;
        }

        AnimationUtils.vibrateForButtonPress();

        currentScreen = builderScreens.get(newScreenIndex);

        // Load the wheel image
        InputStream wheelStream = null;
        try {
            // The image path is looked up under "www/" inside the expansion zip; on failure the
            // stream stays null and only the trace is printed.
            wheelStream = apkExpansionManager.getInputStreamForZipFile("www/" + currentScreen.getWheelImagePath());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Any error while decoding or showing the wheel is printed, and the stream is closed in
        // finally either way.
        try {
            Drawable wheelDrawable = Drawable.createFromStream(wheelStream, null);
            if (view != null) {
                view.showWheelForScreen(currentScreen, wheelDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (wheelStream != null) {
                try {
                    wheelStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Once the wheel image is shown, both wheels are turned to the selections already stored
        // on this screen.
        setBigWheelItem(currentScreen.getSelectedBigWheelItem());
        setSmallWheelItem(currentScreen.getSelectedSmallWheelItem());
    }

    // Can be used to change the chosen item in the big wheel
    void setBigWheelItem(IWheelItem bigWheelItem) {
        // Progress is the centre of the item's slice: with 4 items the step is 90, so index 2
        // gives 180 + 45 = 225, which onBigWheelProgressChanged truncates back to 225 / 90 = 2.
        if (bigWheelItem != null && currentScreen.getBigDataSet() != null && currentScreen.getBigDataSet().size() > 0) {
            int newItemIndex = currentScreen.getBigDataSet().indexOf(bigWheelItem);
            double step = 360.0 / currentScreen.getBigDataSet().size();
            int progress = (int) (newItemIndex * step + step / 2);

            if (view != null) {
                view.setBigWheelProgress(progress);
            }
        }
    }

    /**
     * Maps wheel progress to a big-wheel item by slice; for example, with 4 items, progress 100
     * gives 100 / 90 = 1.1, which truncates to index 1.
     */
    @Override
    public void onBigWheelProgressChanged(int progress) {
        if (currentScreen != null && currentScreen.getBigDataSet() != null && currentScreen.getBigDataSet().size() > 0) {
            // 360 wraps to 0; otherwise 360 / 90 would give index 4, past the end of a 4-item set.
            if (progress == 360) {
                progress = 0;
            }

            double step = 360.0 / currentScreen.getBigDataSet().size();
            int newItemIndex = (int) (progress / step);

            if (shouldLog) {
                Log.e(TAG, "progress: " + progress + " step: " + step + "newItemIndex:" + newItemIndex);
            }

            IWheelItem newItem = currentScreen.getBigDataSet().get(newItemIndex);

            // Compares by reference, and a screen with no big selection stored never changes
            // through dragging.
            if (currentScreen.getSelectedBigWheelItem() == null || newItem == currentScreen.getSelectedBigWheelItem()) {
                return;
            }

            // The selection is updated and sent before the OK button is shown and the device
            // vibrates.
            bigWheelItemChanged(newItem);

            if (view != null) {
                view.showWheelOkButton();
            }

            vibrate();

            if (shouldLog) {
                Log.e(TAG, "big wheel item changed" + newItemIndex);
            }
        } else {
            if (shouldLog) {
                Log.e(TAG, "onBigWheelProgressChanged currentscreen null");
            }
        }

    }

    /**
     * Handles two screen layouts. When the small wheel is a variation of the big one, the big item
     * only decides whether the small categories are removed or the current small item is resent.
     * Otherwise the big item's JSON and any heir items are sent together, or the big categories
     * are removed.
     */
    void bigWheelItemChanged(IWheelItem newBigWheelItem) {
        if (currentScreen == null || newBigWheelItem == null) return;

        currentScreen.setSelectedBigWheelItem(newBigWheelItem);

        if (currentScreen.smallWheelIsVariation()) {
            if (currentScreen.getSelectedBigWheelItem().getType() == IWheelItem.Type.REMOVE) {
                if (view != null && currentScreen.getSmallWheelCategoryKeys() != null) {
                    view.removeItemsInWebview(currentScreen.getSmallWheelCategoryKeys());
                }
            } else if (currentScreen.getSelectedSmallWheelItem() != null) {
                if (currentScreen.getSelectedSmallWheelItem().getType() == IWheelItem.Type.REMOVE) {
                    if (view != null && currentScreen.getSmallWheelCategoryKeys() != null) {
                        view.removeItemsInWebview(currentScreen.getSmallWheelCategoryKeys());
                    }
                } else {
                    JsonElement selectedWheelItem = currentScreen.getSelectedSmallWheelItem().getJSONValue();
                    if (view != null) {
                        scheduleItemToSendToWebview(selectedWheelItem);
                    }
                }
            }
        } else {
            // Built only for the non-remove branch, so the big item and its heir items reach the
            // webview in one send.
            JsonArray itemsForWebview = new JsonArray();

            if (currentScreen.getSelectedBigWheelItem().getType() == IWheelItem.Type.REMOVE) {
                if (view != null && currentScreen.getBigWheelCategoryKeys() != null) {
                    view.removeItemsInWebview(currentScreen.getBigWheelCategoryKeys());
                }
            } else {
                JsonElement selectedWheelItem = currentScreen.getSelectedBigWheelItem().getJSONValue();

                if (selectedWheelItem != null) {
                    itemsForWebview.add(selectedWheelItem);
                }

                if (currentScreen.bigWheelHasHeir()) {
                    // Heir items are looked up by the position of the selected big item in the big
                    // data set.
                    int selectedBigWheelItemIndex = currentScreen.getBigDataSet().indexOf(currentScreen.getSelectedBigWheelItem());
                    JsonArray heirItems = currentScreen.getHeirItemsForBigWheelItemIndex(selectedBigWheelItemIndex);
                    if (heirItems != null && heirItems.size() > 0) {
                        itemsForWebview.addAll(heirItems);
                    }
                }

                if (view != null) {
                    scheduleItemArrayToSendToWebview(itemsForWebview);
                }
            }
        }
    }

    // Can be used to change the chosen item in the small wheel
    void setSmallWheelItem(IWheelItem wheelItem) {
        if (currentScreen == null || wheelItem == null) return;

        // Uses the same slice-centre formula as the big wheel: with 6 items the step is 60, so
        // index 1 gives 60 + 30 = 90.
        int newItemIndex = currentScreen.getSmallWheelDataSet().indexOf(wheelItem);
        double step = 360.0 / currentScreen.getSmallWheelDataSet().size();
        int progress = (int) (newItemIndex * step + step / 2);

        if (view != null) {
            view.setSmallWheelProgress(progress);
        }
    }

    // Called whenever item in small wheel changes
    @Override
    public void onSmallWheelProgressChanged(int progress) {
        // Maps progress to a small-wheel item in the same way as the big wheel, wrapping 360 to 0.
        if (currentScreen != null && currentScreen.getSmallWheelDataSet() != null && currentScreen.getSmallWheelDataSet().size() > 0) {
            if (progress == 360) {
                progress = 0;
            }

            double step = 360.0 / currentScreen.getSmallWheelDataSet().size();
            int newItemIndex = (int) (progress / step);
            IWheelItem newItem = currentScreen.getSmallWheelDataSet().get(newItemIndex);

            if (currentScreen.getSelectedSmallWheelItem() == null || newItem == currentScreen.getSelectedSmallWheelItem()) {
                return;
            }

            // Here the OK button is shown before the selection changes, the reverse of the
            // big-wheel order.
            if (view != null) {
                view.showWheelOkButton();
            }

            smallWheelItemChanged(newItem);
            vibrate();

            if (shouldLog) {
                Log.e(TAG, "small wheel item changed" + newItemIndex);
            }
        } else {
            if (shouldLog) {
                Log.e(TAG, "onSmallWheelProgressChanged currentscreen null");
            }
        }
    }

    /**
     * Stores the new small selection, then either removes the small-wheel categories from the
     * webview or sends this item's JSON alone.
     */
    void smallWheelItemChanged(IWheelItem newWheelItem) {
        if (currentScreen == null || newWheelItem == null) return;

        currentScreen.setSelectedSmallWheelItem(newWheelItem);

        if (currentScreen.getSelectedSmallWheelItem().getType() == IWheelItem.Type.REMOVE) {
            if (view != null && currentScreen.getSmallWheelCategoryKeys() != null) {
                view.removeItemsInWebview(currentScreen.getSmallWheelCategoryKeys());
            }
        } else {
            if (view != null) {
                scheduleItemToSendToWebview(newWheelItem.getJSONValue());
            }
        }
    }

    void scheduleItemToSendToWebview(JsonElement selectedItem) {
        JsonArray selectedItems = new JsonArray();
        selectedItems.add(selectedItem);
        scheduleItemArrayToSendToWebview(selectedItems);
    }

    /**
     * Debounces webview sends: each call drops any queued send and queues its own 50 ms later, so
     * only the last change in a fast spin is shown. Calls 1 to 5 within 50 ms raise ignoredItems
     * to 5, and call 6 takes the else branch and posts at once, so a continuous spin still updates
     * about every sixth change.
     */
    void scheduleItemArrayToSendToWebview(final JsonArray selectedWheelItems) {
        if (ignoredItems < 5) {
            // Ignore any item changes that do not happen within X mili-seconds
            if (handler != null) {
                // Clearing with a null token removes every runnable queued on this handler,
                // including a load result still waiting to be delivered.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.showSelectedOptionInWebview(selectedWheelItems);
                        }
                        // A send that fires resets the counter, so the next burst again starts
                        // with delayed sends.
                        ignoredItems = 0;
                    }
                }, 50);
                ignoredItems++;
            }
        } else {
            // Too many skipped changes: send this one right away
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.showSelectedOptionInWebview(selectedWheelItems);
                    }
                }
            }, 0);
            // The counter resets when the immediate send is queued, not when it runs.
            ignoredItems = 0;
        }
    }


    @Override
    public void loadCurrentWheelSelection() {
        if (currentScreen != null) {
            setBigWheelItem(currentScreen.getSelectedBigWheelItem());
            setSmallWheelItem(currentScreen.getSelectedSmallWheelItem());
        }

        loadCurrentSelectedItemsInWebview(getCurrentSelectedItems());
    }

    @Override
    public void loadReplacementForRemovedItems(ArrayList<String> setItemIds) {
        ArrayList<IWheelItem> itemsToReplace = new ArrayList<>();

        for (String id : setItemIds) {
            IWheelItem item = characterBuilderInteractor.getItemById(id);
            if (item!=null){
                boolean categoryMatched = currentScreen.hasBigWheelCategoryKey(item.getParentCategory().getKey())  || currentScreen.hasSmallWheelCategoryKey(item.getParentCategory().getKey());
                boolean tagMatched = currentScreen.getIncludeTags()!=null && currentScreen.getIncludeTags().size()>0 && currentScreen.hasAnyOfTheseTags(item.getTags());
                boolean itemShouldBeReplaced = !categoryMatched || (categoryMatched && !tagMatched);

                if (itemShouldBeReplaced){
                    itemsToReplace.add(item);
                }
            }
        }

        // For each item that should be replaced, find it's parent screen,
        // then find what options in the parent screen could replace it
        // then load that option

        for (IWheelItem item : itemsToReplace) {
            String itemKey = item.getParentCategory().getKey();

            ICharacterBuilderScreen itemScreen = characterBuilderInteractor.getScreenForItem(item);

            // Screens whose small wheel is a variation are skipped, and a wheel that inherits is
            // left untouched; otherwise that wheel is reset to its first item. Only the stored
            // selections change here, and nothing is sent to the view.
            if (itemScreen!=null && !itemScreen.smallWheelIsVariation()){
                if (itemScreen.hasBigWheelCategoryKey(itemKey) && TextUtils.isEmpty(itemScreen.getBigWheelInherits())){
                    if (itemScreen.getBigDataSet().size()>0){
                        itemScreen.setSelectedBigWheelItem(itemScreen.getBigDataSet().get(0));
                    }
                } else if (itemScreen.hasSmallWheelCategoryKey(itemKey) && TextUtils.isEmpty(itemScreen.getSmallWheelInherits())){
                    if (itemScreen.getSmallWheelDataSet()!=null && itemScreen.getSmallWheelDataSet().size()>0){
                        itemScreen.setSelectedSmallWheelItem(itemScreen.getSmallWheelDataSet().get(0));
                    }
                }
            }
        }

    }

    /**
     * Sends only a non-empty array, and marks it with "setInitialItems" rather than going through
     * the debounce.
     */
    private void loadCurrentSelectedItemsInWebview(final JsonArray selectedWheelItems) {
        if (view != null && selectedWheelItems != null && selectedWheelItems.size() > 0) {
            if (view != null) {
                view.showSelectedOptionInWebview(selectedWheelItems, "setInitialItems");
            }
        }
    }

    /**
     * Walks the screens in list order. A variation screen adds only its small item, and skips it
     * when the big item is REMOVE or the small one is missing or REMOVE. Any other screen adds the
     * big item and its heir items unless the big item is REMOVE, then the small item if present
     * and not REMOVE. Every screen must have a big item selected, since it is dereferenced without
     * a check. The same item can appear twice; saveCharacter drops the repeats by id.
     */
    JsonArray getCurrentSelectedItems() {
        JsonArray selectedWheelItems = new JsonArray();

        // Get all the selected items in the big wheel and small wheels and loop through them
        // to load them up and display them in the Webview
        synchronized (builderScreens) {
            for (ICharacterBuilderScreen screen : builderScreens) {
                if (screen.smallWheelIsVariation()) {
                    // Load only the small wheel item
                    if (screen.getSelectedBigWheelItem().getType() == IWheelItem.Type.REMOVE) { continue; }
                    if (screen.getSelectedSmallWheelItem() == null) { continue; }
                    if (screen.getSelectedSmallWheelItem().getType() == IWheelItem.Type.REMOVE) { continue; }

                    JsonElement itemJSON = screen.getSelectedSmallWheelItem().getJSONValue();

                    if (itemJSON != null) {
                        selectedWheelItems.add(itemJSON);
                    }
                } else {
                    if (screen.getSelectedBigWheelItem().getType() != IWheelItem.Type.REMOVE) {
                        JsonElement itemJSON = screen.getSelectedBigWheelItem().getJSONValue();

                        if (itemJSON != null) {
                            selectedWheelItems.add(itemJSON);
                        }

                        if (screen.bigWheelHasHeir()) {
                            int selectedBigWheelItemIndex = screen.getBigDataSet().indexOf(screen.getSelectedBigWheelItem());
                            JsonArray heirItems = screen.getHeirItemsForBigWheelItemIndex(selectedBigWheelItemIndex);
                            if (heirItems != null && heirItems.size() > 0) {
                                selectedWheelItems.addAll(heirItems);
                            }
                        }
                    }

                    if (screen.getSelectedSmallWheelItem() != null && screen.getSelectedSmallWheelItem().getType() != IWheelItem.Type.REMOVE) {
                        JsonElement itemJSON = screen.getSelectedSmallWheelItem().getJSONValue();
                        selectedWheelItems.add(itemJSON);
                    }
                }
            }
        }

        return selectedWheelItems;
    }

    @Override
    public int getCurrentScreenIndex() {
        if (currentScreen == null || builderScreens == null) {
            return 0;
        }

        return builderScreens.indexOf(currentScreen);
    }

    @Override
    public int getScreenNumber() {
        if (builderScreens != null) {
            return builderScreens.size();
        }

        return 0;
    }

    @Override
    public void destroy() {
        if (itemSendTimer != null) {
            itemSendTimer.cancel();
        }

        itemSendTimer = null;
        vibrator = null;
        view = null;
        currentGender = null;

        if (builderScreens != null) {
            builderScreens = null;
        }

        currentScreen = null;
    }

    @Override
    public String getAnimatorURL() {
        return characterBuilderInteractor.getAnimatorUrl();
    }

    @Override
    public void saveCharacter() {
        if (characterBuilderInteractor == null) return;

        ArrayList<JsonElement> itemArray = new ArrayList<>();
        ArrayList<String> itemIds = new ArrayList<>();

        JsonArray items = getCurrentSelectedItems();
        if (items != null) {
            for (JsonElement item : items) {
                JsonObject castItem = item.getAsJsonObject();

                String itemId = castItem.get("id").getAsString();

                if (itemIds.contains(itemId)) {
                    continue;
                }

                itemIds.add(itemId);

                if (castItem != null) {
                    itemArray.add(castItem);
                }
            }
        }

        if (itemArray.size() > 0) {
            characterBuilderInteractor.sendSavedCharacterAssets(currentGender, itemArray);
        }
    }

    @Override
    public void reset() {
        currentGender = null;
        builderScreens = new ArrayList<>();
        if (characterBuilderInteractor!=null) {
            characterBuilderInteractor.reset();
        }
    }

    void vibrate() {
        // Runs only while a vibrator is held and the device has one; any running vibration is
        // cancelled before the 10 ms pulse.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
            long[] durations = {0, 0, 100, 0, 0, 0};
            vibrator.vibrate(10);
        }
    }
}
