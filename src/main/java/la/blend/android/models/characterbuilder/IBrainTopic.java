/*
 * Contract for a topic's name, id, asset URL and topic name.
 */
package la.blend.android.models.characterbuilder;

public interface IBrainTopic {
    String getName();

    String getId();

    String getAssetUrl();

    String getTopicName();
}
