/*
 * Wraps the list of BrainTopic objects that Gson reads from the "_items" array. The list is null
 * when the reply has no "_items" key.
 */
package la.blend.android.models.api.responses.characterbuilder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import la.blend.android.models.characterbuilder.model.BrainTopic;

public class TopicsResponse {

    @SerializedName("_items")
    ArrayList<BrainTopic> items;

    public ArrayList<BrainTopic> getItems() {
        return items;
    }
}
