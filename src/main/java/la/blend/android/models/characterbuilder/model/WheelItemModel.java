/*
 * One entry on a character-builder wheel. Gson fills its id, variation and inheritance links,
 * parent category and tags from JSON, while the screen model attaches the raw JSON and creates
 * REMOVE entries through the typed constructors.
 */
package la.blend.android.models.characterbuilder.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import la.blend.android.models.characterbuilder.IWheelItem;

public class WheelItemModel implements IWheelItem {


    // Fields
    @SerializedName("id")
    String id;
    @SerializedName("variation_of")
    String variationOf;
    @SerializedName("inherits")
    String inherits;
    @SerializedName("parent_category")
    WheelItemParentCategory parentCategory;
    @SerializedName("tags")
    ArrayList<String> tags;
    /**
     * Raw JSON of the item, set after parsing; REMOVE entries created in code have none.
     */
    JsonElement jsonValue;
    IWheelItem.Type type = IWheelItem.Type.NORMAL;


    // Methods
    public WheelItemModel(Type type) {
        this.type = type;
    }

    public WheelItemModel(Type type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getVariationOf() {
        return variationOf;
    }

    @Override
    public String getInherits() {
        return inherits;
    }

    @Override
    public IWheelItemParentCategory getParentCategory() {
        return parentCategory;
    }

    @Override
    public JsonElement getJSONValue() {
        return jsonValue;
    }

    @Override
    public Type getType() {
        // Gson builds parsed items without calling either constructor, so the NORMAL initializer
        // does not run for them; a null type reads as NORMAL.
        return type != null ? type : IWheelItem.Type.NORMAL;
    }

    @Override
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setJsonValue(JsonElement jsonValue) {
        this.jsonValue = jsonValue;
    }

    /**
     * Key of the parent category, or null when the item has none.
     */
    public String getCategorykey() {
        if (parentCategory != null) {
            return parentCategory.getKey();
        }
        return null;
    }
}
