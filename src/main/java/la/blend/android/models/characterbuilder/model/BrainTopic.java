/*
 * IBrainTopic filled from JSON or by the constructor. The Gson keys name, _id, image and topic map
 * to its fields, and image becomes the asset URL.
 */
package la.blend.android.models.characterbuilder.model;

import com.google.gson.annotations.SerializedName;

import la.blend.android.models.characterbuilder.IBrainTopic;

public class BrainTopic implements IBrainTopic {
    @SerializedName("name")
    String name;

    @SerializedName("_id")
    String id;

    @SerializedName("image")
    String assetUrl;

    @SerializedName("topic")
    String topic;


    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getAssetUrl() {
        return assetUrl;
    }

    @Override
    public String getTopicName() {
        return topic;
    }

    /**
     * The argument order is id, assetUrl, name, topic, which differs from the getter order, so
     * positional calls must follow it.
     */
    public BrainTopic(String id, String assetUrl, String name, String topic) {
        this.id = id;
        this.assetUrl = assetUrl;
        this.name = name;
        this.topic = topic;
    }
}
