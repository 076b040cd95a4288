/*
 * Declares the character builder's operations: holding an animator URL, loading the default and
 * the user's own character, saving assets, resolving wheel items and their screens, listing
 * category screens, managing topic subscriptions, unzipping, syncing, resetting and marking the
 * user boarded. Most loading methods report back through InteractorCallback instead of a return
 * value, while item and screen lookups return directly, so implementations must have loaded their
 * data before those lookups can give a useful answer.
 */
package la.blend.android.domain.interactors.characterbuilder;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.models.api.responses.characterbuilder.CharacterGenderInfo;
import la.blend.android.models.api.responses.characterbuilder.DefaultCharacterInfoResponse;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.models.characterbuilder.IWheelItem;
import la.blend.android.models.characterbuilder.model.CharacterBuilderScreenModel;

public interface ICharacterBuilderInteractor {
    String getAnimatorUrl();

    void setAnimatorUrl(String animatorUrl);

    void loadDefaultCharacter(InteractorCallback<Boolean> callback);

    void loadMyCharacter(InteractorCallback<Boolean> callback);

    /**
     * Takes the unzipped location and the asset JSON elements to save together.
     */
    void sendSavedCharacterAssets(String unzippedUrl, ArrayList<JsonElement> assets);

    ICharacterBuilderScreen getScreenForItem(IWheelItem item);

    IWheelItem getItemById(String shareId);

    void getCharacterBuilderCategoryScreens(String categoryName, InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>> callback);

    /**
     * The mock calls the boolean fromServer and ignores it.
     */
    void getSubscriptionTopics(InteractorCallback<ArrayList<? extends IBrainTopic>> callback, boolean refresh);

    /**
     * The flag's effect is left to each implementation; the parameter carries the same meaning as
     * in getSubscriptionTopics.
     */
    void getSubscribedTopics(InteractorCallback<ArrayList<? extends IBrainTopic>> callback, boolean refresh);

    void subscribe(IBrainTopic topic, InteractorCallback<Void> callback);

    void unsubscribe(IBrainTopic topic, InteractorCallback<Void> callback);

    void unzip();

    /**
     * Receives the outcome of syncCharacter: either all three pieces of character data together,
     * or one of two failure signals.
     */
    interface CharacterInfoListener {
        void onCharacterInfo(ArrayList<CharacterBuilderScreenModel> characterBuilderScreenModels, DefaultCharacterInfoResponse defaultCharacterInfoResponse, CharacterGenderInfo myCharacterInfo);

        void onError();

        /**
         * Separate from onError so a caller can tell a failed connection apart from an error
         * reply.
         */
        void onNetworkError();
    }

    void syncCharacter(CharacterInfoListener characterInfoListener, String url);

    void reset();

    void markUserBoarded();
}
