/*
 * Contract for one wheel entry: an id, a JSON value, inherits and variation-of ids, a parent
 * category, tags, and a Type of NORMAL or REMOVE.
 */
package la.blend.android.models.characterbuilder;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import la.blend.android.models.characterbuilder.model.IWheelItemParentCategory;

public interface IWheelItem {

    enum Type {
        NORMAL, REMOVE
    }

    String getId();

    JsonElement getJSONValue();

    String getInherits();

    String getVariationOf();

    IWheelItemParentCategory getParentCategory();

    Type getType();

    ArrayList<String> getTags();

}
