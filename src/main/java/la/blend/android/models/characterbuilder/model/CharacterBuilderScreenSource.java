/*
 * Gson target for one screen definition in JSON, mapping its snake_case keys to the fields that
 * CharacterBuilderScreenModel reads when it builds a screen. Keys missing from the JSON leave
 * strings and lists null and booleans false. The wheel items stay as raw JSON elements so the
 * model can parse each one and keep its original JSON.
 */
package la.blend.android.models.characterbuilder.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CharacterBuilderScreenSource {

    // Fields
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String wheelImage;
    /**
     * The class has a no-argument constructor, so Gson calls it and this initializer runs even
     * when the key is absent.
     */
    @SerializedName("small_wheel_is_variation")
    boolean small_wheel_is_variation = false;
    @SerializedName("small_wheel_inherits")
    String smallWheelInherits;
    @SerializedName("big_wheel_inherits")
    String bigWheelInherits;
    @SerializedName("big_wheel_has_heir")
    boolean bigWheelhasHeir;
    @SerializedName("small_wheel")
    ArrayList<JsonElement> smallWheelJSONItems;
    @SerializedName("big_wheel")
    ArrayList<JsonElement> bigWheelJSONItems;
    @SerializedName("big_wheel_category_keys")
    ArrayList<JsonElement> bigWheelCategoryKeys;
    @SerializedName("small_wheel_category_keys")
    ArrayList<JsonElement> smallWheelCategorykeys;
    @SerializedName("include_tags")
    ArrayList<String> includeTags;
    /**
     * When true, the model puts a REMOVE entry on the big wheel and, unless the small wheel is a
     * variation wheel, on the small wheel too.
     */
    @SerializedName("optional")
    boolean optional;

    // Methods
    public CharacterBuilderScreenSource() {

    }

    public String getName() {
        return name;
    }

    public String getWheelImage() {
        return wheelImage;
    }

    public ArrayList<JsonElement> getSmallWheelJSONItems() {
        return smallWheelJSONItems;
    }

    public ArrayList<JsonElement> getBigWheelJSONItems() {
        return bigWheelJSONItems;
    }

    public boolean isSmall_wheel_is_variation() {
        return small_wheel_is_variation;
    }

    public String getBigWheelInherits() {
        return bigWheelInherits;
    }

    public String getSmallWheelInherits() {
        return smallWheelInherits;
    }

    public boolean bigWheelhasHeir() {
        return bigWheelhasHeir;
    }

    public boolean isOptional() {
        return optional;
    }

    public ArrayList<JsonElement> getBigWheelCategoryKeys() {
        return bigWheelCategoryKeys;
    }

    public ArrayList<JsonElement> getSmallWheelCategoryKeys() {
        return smallWheelCategorykeys;

    }

    public ArrayList<String> getIncludeTags() {
        return includeTags;
    }
}
