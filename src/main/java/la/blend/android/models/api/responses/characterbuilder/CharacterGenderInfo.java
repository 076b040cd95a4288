/*
 * Pairs a model name with its items for one gender in the character builder. The items stay as raw
 * JSON elements, and a second list of WheelItemModel objects is kept alongside them.
 */
package la.blend.android.models.api.responses.characterbuilder;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import la.blend.android.models.characterbuilder.model.WheelItemModel;

public class CharacterGenderInfo {
    String model;
    ArrayList <JsonElement> items;
    /**
     * The constructor does not set this list, so it is null until setWheelItems is called or Gson
     * finds a "wheelItems" key.
     */
    ArrayList <WheelItemModel> wheelItems;

    public String getModel () {
        return model;
    }

    public ArrayList<WheelItemModel> getWheelItems() {
        return wheelItems;
    }

    public void setWheelItems(ArrayList<WheelItemModel> wheelItems) {
        this.wheelItems = wheelItems;
    }

    public ArrayList <JsonElement> getItems () {
        return items;
    }

    public CharacterGenderInfo(String model, ArrayList<JsonElement> items) {
        this.model = model;
        this.items = items;
    }
}
