/*
 * Gson target for an item's parent_category object, exposing its key and id through
 * IWheelItemParentCategory.
 */
package la.blend.android.models.characterbuilder.model;

import com.google.gson.annotations.SerializedName;

public class WheelItemParentCategory implements IWheelItemParentCategory {

    @SerializedName("key")
    String key;
    @SerializedName("id")
    String id;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }
}
