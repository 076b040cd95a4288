/*
 * Mock IBrainTopic whose fields map to the JSON keys topic_name, id and asset_url through Gson's
 * SerializedName.
 */
package la.blend.android.models.characterbuilder.mock;

import com.google.gson.annotations.SerializedName;

import la.blend.android.models.characterbuilder.IBrainTopic;

public class MockBrainTopic implements IBrainTopic {
    @SerializedName("topic_name")
    String topicName;

    @SerializedName("id")
    String topicId;

    @SerializedName("asset_url")
    String assetUrl;

    @Override
    public String getName() {
        return topicName;
    }

    @Override
    public String getId() {
        return topicId;
    }

    @Override
    public String getAssetUrl() {
        return assetUrl;
    }

    @Override
    public String getTopicName() {
        return null;
    }
}
