/*
 * Contract for a builder screen with a small wheel and a big wheel of IWheelItem entries. Each
 * wheel has a selected item, a data set, category keys held as a JsonArray, and an inherits id. A
 * screen can register heirs with addWheelHeir and refresh the categories that inherit from it.
 */
package la.blend.android.models.characterbuilder;

import com.google.gson.JsonArray;

import java.util.ArrayList;

public interface ICharacterBuilderScreen {

    String getSmallWheelInherits();

    void refreshSmallWheelDataSetForInheritsId(String inheritsId);

    void refreshBigWheelDataSetForInheritsId(String inheritsId);

    IWheelItem getSelectedSmallWheelItem();

    IWheelItem getSelectedBigWheelItem();

    /**
     * Returns the small-wheel items that are variations of the given id.
     */
    ArrayList<? extends IWheelItem> getSmallWheelVariationItems(String variationOf);

    void setSelectedSmallWheelItem(IWheelItem item);

    void setSelectedBigWheelItem(IWheelItem item);

    boolean smallWheelIsVariation();

    JsonArray getSmallWheelCategoryKeys();

    JsonArray getBigWheelCategoryKeys();

    ArrayList<String> getIncludeTags();

    void addWheelHeir(ICharacterBuilderScreen heir);

    ArrayList<? extends ICharacterBuilderScreen> getHeirs();

    void refreshCategoriesThatInheritThisOne();

    /**
     * Takes an index into the big wheel's items and returns the matching heir items as JSON.
     */
    JsonArray getHeirItemsForBigWheelItemIndex(int index);

    String getWheelImagePath();

    boolean bigWheelHasHeir();

    boolean hasAnyOfTheseTags(ArrayList<String> tags);

    boolean hasCategoryKey(String key);

    boolean hasSmallWheelCategoryKey(String key);

    boolean hasBigWheelCategoryKey(String key);

    ArrayList<? extends IWheelItem> getBigDataSet();

    ArrayList<? extends IWheelItem> getBigWheelItems();

    ArrayList<? extends IWheelItem> getSmallWheelItems();

    ArrayList<? extends IWheelItem> getSmallWheelDataSet();

    String getName();

    String getBigWheelInherits();

}
