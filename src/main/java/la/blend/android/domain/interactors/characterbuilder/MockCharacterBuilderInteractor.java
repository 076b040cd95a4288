package la.blend.android.domain.interactors.characterbuilder;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.models.characterbuilder.IBrainTopic;
import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.models.characterbuilder.IWheelItem;
import la.blend.android.models.characterbuilder.mock.MockBrainTopic;
import la.blend.android.utils.mockutils.MockFileUtils;

public class MockCharacterBuilderInteractor implements ICharacterBuilderInteractor {

    /**
     * Parsed once in the constructor and then returned unchanged by getSubscriptionTopics.
     */
    ArrayList<IBrainTopic> brainTopics;

    String[] chategoryNames = new String[]{"body", "skin", "hair", "body", "skin", "hair", "body", "skin", "hair"};

    String[][] subcategoryNames = new String[][]{{"body type", "head shape", "body shizz", "body stuff", "penis size"}, {"skin color", "body hair", "skinless ?"}, {"color", "length", "thickness", "type"}, {"body type", "head shape", "body shizz", "body stuff", "penis size"}, {"skin color", "body hair", "skinless ?"}, {"color", "length", "thickness", "type"}, {"body type", "head shape", "body shizz", "body stuff", "penis size"}, {"skin color", "body hair", "skinless ?"}, {"color", "length", "thickness", "type"}};


    @Override
    public String getAnimatorUrl() {
        return null;
    }

    @Override
    public void setAnimatorUrl(String animatorUrl) {

    }

    @Override
    public void loadDefaultCharacter(InteractorCallback<Boolean> callback) {

    }

    @Override
    public void loadMyCharacter(InteractorCallback<Boolean> callback) {

    }

    @Override
    public void sendSavedCharacterAssets(String unzippedUrl, ArrayList<JsonElement> assets) {

    }

    @Override
    public ICharacterBuilderScreen getScreenForItem(IWheelItem item) {
        return null;
    }

    @Override
    public IWheelItem getItemById(String shareId) {
        return null;
    }

    @Override
    public void getCharacterBuilderCategoryScreens(String categoryName, InteractorCallback<ArrayList<? extends ICharacterBuilderScreen>> callback) {

    }

    @Override
    public void getSubscriptionTopics(InteractorCallback<ArrayList<? extends IBrainTopic>> callback, boolean fromServer) {
        // The callback fires before this method returns, and the flag has no effect.
        callback.onSuccess(brainTopics);
    }

    public MockCharacterBuilderInteractor(Gson gson, AssetManager assetManager) {
        // Reads the asset named "braintopics" through MockFileUtils, so the topic data comes from
        // the app's assets rather than the network.
        String json = MockFileUtils.readJSONFromFile(assetManager, "braintopics");
        // The TypeToken keeps the element type at run time, so Gson builds MockBrainTopic objects;
        // Gson turns a List type into an ArrayList, which lets the result be stored in this field.
        brainTopics = gson.fromJson(json, new TypeToken<List<MockBrainTopic>>(){}.getType());
    }

    @Override
    public void getSubscribedTopics(InteractorCallback<ArrayList<? extends IBrainTopic>>  callback, boolean fromServer) {

    }

    @Override
    public void subscribe(IBrainTopic topic, InteractorCallback<Void> callback) {

    }

    @Override
    public void unsubscribe(IBrainTopic topic, InteractorCallback<Void> callback) {

    }

    @Override
    public void unzip() {

    }

    @Override
    public void syncCharacter(CharacterInfoListener characterInfoListener, String unzippedUrl) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void markUserBoarded() {

    }
}
