/*
 * Holds one character-builder screen with a big and a small selection wheel, built from a parsed
 * screen definition. For each wheel it keeps the full item list, the list currently shown (the
 * data set) and the selected item. The constructor parses the item JSON, fills both data sets and
 * selects their first entries; choosing a big item re-filters the small wheel when the small wheel
 * lists variations of big items. Screens are linked as heirs: an heir's wheels show only the items
 * whose inherits value equals the id of the item selected here, and
 * refreshCategoriesThatInheritThisOne or getHeirItemsForBigWheelItemIndex push that id to every
 * heir. Optional wheels get a REMOVE entry at the front of their data set.
 */
package la.blend.android.models.characterbuilder.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;

import la.blend.android.models.characterbuilder.ICharacterBuilderScreen;
import la.blend.android.models.characterbuilder.IWheelItem;

public class CharacterBuilderScreenModel implements ICharacterBuilderScreen {


    String name;
    String wheelImage;
    /**
     * Selections are objects taken from the data sets; the refresh methods find them there with
     * indexOf so they can keep the same position after re-filtering.
     */
    IWheelItem selectedBigWheelItem;
    IWheelItem selectedSmallWheelItem;
    String bigWheelInherits;
    String smallWheelInherits;
    boolean bigWheelhasHeir;
    JsonArray bigWheelCategoryKeys;
    JsonArray smallWheelCategoryKeys;
    /**
     * When true, the small data set holds only the items whose variation_of equals the selected
     * big item's id, and the constructor does not make the small wheel optional.
     */
    boolean small_wheel_is_variation = false;
    ArrayList<WheelItemModel> smallWheelItems;
    ArrayList<WheelItemModel> bigWheelItems;
    boolean bigWheelOptional = false;
    boolean smallWheelOptional = false;
    /**
     * The data sets start empty rather than null, so the refresh and insert methods can clear and
     * index them even when a wheel has no items.
     */
    ArrayList<WheelItemModel> smallWheelDataSet = new ArrayList<>();
    ArrayList<WheelItemModel> bigWheelDataSet = new ArrayList<>();
    ArrayList<String> includeTags = new ArrayList<>();
    /**
     * Screens whose wheels inherit from this screen's big wheel; filled through addWheelHeir, with
     * at most one entry per name.
     */
    ArrayList<ICharacterBuilderScreen> heirScreens = new ArrayList<>();
    /**
     * Links to the screens these wheels inherit from; they are only stored and returned by the
     * accessors below and are not used by the filtering code in this class.
     */
    ICharacterBuilderScreen bigWheelInheritedScreen;
    ICharacterBuilderScreen smallWheelInheritedScreen;


    // Methods
    public CharacterBuilderScreenModel(CharacterBuilderScreenSource source, Gson gson) {
        name = source.getName();
        wheelImage = source.getWheelImage();
        small_wheel_is_variation = source.isSmall_wheel_is_variation();
        bigWheelInherits = source.getBigWheelInherits();
        bigWheelhasHeir = source.bigWheelhasHeir();
        smallWheelInherits = source.getSmallWheelInherits();
        // The include tags list is read from the source's field directly, not through
        // getIncludeTags.
        includeTags = source.includeTags;
        // The category keys are copied element by element into a new JsonArray owned by this
        // screen.
        if (source.getBigWheelCategoryKeys() != null) {
            bigWheelCategoryKeys = new JsonArray();
            for (JsonElement key : source.getBigWheelCategoryKeys()) {
                bigWheelCategoryKeys.add(key);
            }
        }
        if (source.getSmallWheelCategoryKeys() != null) {
            smallWheelCategoryKeys = new JsonArray();
            for (JsonElement key : source.getSmallWheelCategoryKeys()) {
                smallWheelCategoryKeys.add(key);
            }
        }

        // An optional screen gets a REMOVE entry on its big wheel, and on its small wheel only
        // when that wheel is not a variation wheel.
        if (source.isOptional()) {
            bigWheelOptional = true;
            if (!source.small_wheel_is_variation) {
                smallWheelOptional = true;
            }
        }
        if (source.getSmallWheelJSONItems() != null) {
            ArrayList<WheelItemModel> tempSmallWheelItems = new ArrayList<>();
            for (JsonElement item : source.getSmallWheelJSONItems()) {
                // Each JSON element becomes a WheelItemModel, and the raw element is kept on it so
                // that getHeirItemsForBigWheelItemIndex can return the item's original JSON.
                WheelItemModel model = gson.fromJson(item, WheelItemModel.class);
                model.setJsonValue(item);
                tempSmallWheelItems.add(model);
            }
            setSmallWheelItems(tempSmallWheelItems);
        }
        if (source.getBigWheelJSONItems() != null) {
            ArrayList<WheelItemModel> tempBigWheelItems = new ArrayList<>();
            for (JsonElement item : source.getBigWheelJSONItems()) {
                WheelItemModel model = gson.fromJson(item, WheelItemModel.class);
                model.setJsonValue(item);
                tempBigWheelItems.add(model);
            }
            setBigWheelItems(tempBigWheelItems);
        }
        // Both data sets must be filled before anything is selected, because
        // setSelectedBigWheelItem re-filters the small data set. Example: an optional big wheel
        // [REMOVE, a, b] with a variation small wheel selects REMOVE, whose id removeBigWheel
        // matches no variation_of unless an item has that value, so the small data set ends empty
        // and the check below selects nothing there.
        initBigWheelDataSet();
        initSmallWheelDataSet();
        if (bigWheelDataSet != null && bigWheelDataSet.size() > 0) {
            setSelectedBigWheelItem(bigWheelDataSet.get(0));
            // A small item is only preselected when the big wheel has items.
            if (smallWheelDataSet != null && smallWheelDataSet.size() > 0) {
                setSelectedSmallWheelItem(smallWheelDataSet.get(0));
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWheelImagePath() {
        return wheelImage;
    }

    @Override
    public ArrayList<? extends IWheelItem> getSmallWheelItems() {
        return smallWheelItems;
    }

    @Override
    public ArrayList<? extends IWheelItem> getBigWheelItems() {
        return bigWheelItems;
    }

    @Override
    public boolean smallWheelIsVariation() {
        return small_wheel_is_variation;
    }

    @Override
    public String getBigWheelInherits() {
        return bigWheelInherits;
    }

    @Override
    public String getSmallWheelInherits() {
        return smallWheelInherits;
    }

    @Override
    public boolean bigWheelHasHeir() {
        return bigWheelhasHeir;
    }

    /**
     * Heirs are matched by name, so a second screen with an existing heir's name is ignored and
     * the first one stays.
     */
    @Override
    public void addWheelHeir(ICharacterBuilderScreen characterBuilderScreen) {
        boolean alreadyExists = false;
        for (ICharacterBuilderScreen heir : heirScreens) {
            if (heir.getName().equals(characterBuilderScreen.getName())) {
                alreadyExists = true;
            }
        }
        if (!alreadyExists) {
            heirScreens.add(characterBuilderScreen);
        }
    }

    @Override
    public ArrayList<? extends ICharacterBuilderScreen> getHeirs() {
        return heirScreens;
    }

    /**
     * Returns the small items whose variation_of equals the given id, or null (not an empty list)
     * when the id is empty, the small wheel has no items, or nothing matches, so callers must
     * check for null.
     */
    @Override
    public ArrayList<? extends IWheelItem> getSmallWheelVariationItems(String variationOfItemId) {
        if (!TextUtils.isEmpty(variationOfItemId)) {
            if (smallWheelItems != null) {
                if (smallWheelItems.size() > 0) {
                    ArrayList<IWheelItem> variationItems = new ArrayList<>();
                    for (IWheelItem item : getSmallWheelItems()) {
                        String itemVariationOf = item.getVariationOf();
                        if (!TextUtils.isEmpty(itemVariationOf)) {
                            if (itemVariationOf.equals(variationOfItemId)) {
                                variationItems.add(item);
                            }
                        }
                    }
                    if (variationItems.size() > 0) {
                        return variationItems;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The index points into the full big item list, not the data set, so a REMOVE entry at the
     * front of the data set is not counted. For each heir, it first re-filters the heir's wheels
     * to that item's id, which changes the heir's selections, and then collects the raw JSON of
     * the heir's selected item on each inheriting wheel, skipping REMOVE selections. Returns null
     * when the heir flag is off, the index is out of range, the id is empty or nothing was
     * collected.
     */
    @Override
    public JsonArray getHeirItemsForBigWheelItemIndex(int bigWheelItemIndex) {
        if (bigWheelHasHeir()) {
            if (bigWheelItemIndex >= 0 && bigWheelItemIndex < bigWheelItems.size()) {
                JsonArray heirJSONItems = new JsonArray();
                String itemId = this.getBigWheelItems().get(bigWheelItemIndex).getId();
                if (!TextUtils.isEmpty(itemId)) {
                    for (ICharacterBuilderScreen heirScreen : getHeirs()) {
                        if (!TextUtils.isEmpty(heirScreen.getBigWheelInherits())) {
                            // When the heir is a CharacterBuilderScreenModel, this refresh
                            // reselects through setSelectedBigWheelItem, so a variation small
                            // wheel there is re-filtered as well.
                            heirScreen.refreshBigWheelDataSetForInheritsId(itemId);
                        }
                        if (!TextUtils.isEmpty(heirScreen.getSmallWheelInherits())) {
                            heirScreen.refreshSmallWheelDataSetForInheritsId(itemId);
                        }

                        if (!TextUtils.isEmpty(heirScreen.getBigWheelInherits())) {
                            if (heirScreen.getSelectedBigWheelItem() != null && heirScreen.getSelectedBigWheelItem().getType() != IWheelItem.Type.REMOVE) {
                                heirJSONItems.add(heirScreen.getSelectedBigWheelItem().getJSONValue());
                            }
                        }
                        if (!TextUtils.isEmpty(heirScreen.getSmallWheelInherits())) {
                            // The heir's small selection is only read when its small item list
                            // exists.
                            if (heirScreen.getSmallWheelItems() != null) {
                                if (heirScreen.getSelectedSmallWheelItem() != null && heirScreen.getSelectedSmallWheelItem().getType() != IWheelItem.Type.REMOVE) {
                                    heirJSONItems.add(heirScreen.getSelectedSmallWheelItem().getJSONValue());
                                }
                            }
                        }
                    }
                    if (heirJSONItems.size() > 0) {
                        return heirJSONItems;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Changing the big selection always re-filters the small data set, which for a variation wheel
     * also moves the small selection.
     */
    @Override
    public void setSelectedBigWheelItem(IWheelItem item) {
        selectedBigWheelItem = item;
        refreshSmallWheelDataSet();
    }

    /**
     * Only sets the field; no data set is refreshed and the item is not checked against the small
     * data set.
     */
    @Override
    public void setSelectedSmallWheelItem(IWheelItem item) {
        selectedSmallWheelItem = item;
    }

    @Override
    public IWheelItem getSelectedBigWheelItem() {
        return selectedBigWheelItem;
    }

    @Override
    public IWheelItem getSelectedSmallWheelItem() {
        return selectedSmallWheelItem;
    }

    @Override
    public ArrayList<? extends IWheelItem> getSmallWheelDataSet() {
        return smallWheelDataSet;
    }

    @Override
    public ArrayList<? extends IWheelItem> getBigDataSet() {
        return bigWheelDataSet;
    }

    @Override
    public ArrayList<String> getIncludeTags() {
        return includeTags;
    }

    /**
     * Replaces the full list only; the data set is not rebuilt until initSmallWheelDataSet or a
     * refresh runs.
     */
    public void setSmallWheelItems(ArrayList<WheelItemModel> smallWheelItems) {
        this.smallWheelItems = smallWheelItems;
    }

    public void setBigWheelItems(ArrayList<WheelItemModel> bigWheelItems) {
        this.bigWheelItems = bigWheelItems;
    }

    /**
     * Keeps the small selection at the same position across a re-filter. Example: with [x, y, z]
     * shown and z selected (index 2), switching to a big item whose variations are [p, q, r, s]
     * selects r; if only [p, q] match, index 2 is out of range and the previous selection is left
     * as it was. A selection not found in the data set counts as index 0.
     */
    void refreshSmallWheelDataSet() {
        if (smallWheelItems == null || smallWheelItems.size() == 0) {
            return;
        }
        int indexOfSelectedItem = 0;
        if (selectedSmallWheelItem != null) {
            if  (smallWheelDataSet.indexOf(selectedSmallWheelItem) != -1) {
                indexOfSelectedItem = smallWheelDataSet.indexOf(selectedSmallWheelItem);
            }
        }
        // Only variation wheels are re-filtered here; other small wheels keep their data set.
        if (smallWheelIsVariation()) {
            if (selectedBigWheelItem != null) {
                smallWheelDataSet.clear();
                ArrayList<? extends IWheelItem> variationItems = getSmallWheelVariationItems(selectedBigWheelItem.getId());
                if (variationItems != null && variationItems.size() > 0)  {
                    smallWheelDataSet.addAll((Collection<? extends WheelItemModel>) variationItems);
                }
                // After the clear, the REMOVE entry is put back in front when the small wheel is
                // optional, and the saved index counts that entry.
                insertSmallWheelRemoveItemIfNecessary();
                if (indexOfSelectedItem < smallWheelDataSet.size()) {
                    selectedSmallWheelItem = smallWheelDataSet.get(indexOfSelectedItem);
                }
            }
        }
    }

    /**
     * Shows every big item, with a REMOVE entry in front when the wheel is optional; without a big
     * item list the data set stays as it was.
     */
    void initBigWheelDataSet() {
        if (getBigWheelItems() != null) {
            bigWheelDataSet.clear();
            bigWheelDataSet.addAll((Collection<? extends WheelItemModel>) getBigWheelItems());
            insertBigWheelRemoveItemIfNecessary();
        }
    }
    void initSmallWheelDataSet() {
        if (getSmallWheelItems() != null) {
            smallWheelDataSet.clear();
            smallWheelDataSet.addAll((Collection<? extends WheelItemModel>) getSmallWheelItems());
            insertSmallWheelRemoveItemIfNecessary();
        }
    }

    /**
     * Prepends a REMOVE item only to an optional, non-empty data set whose first entry is not
     * already REMOVE, so repeated calls add at most one. An empty data set gets none.
     */
    void insertSmallWheelRemoveItemIfNecessary() {
        if (smallWheelOptional && smallWheelDataSet.size() > 0) {
            IWheelItem first = smallWheelDataSet.get(0);
            if (first.getType() != IWheelItem.Type.REMOVE) {
                smallWheelDataSet.add(0, new WheelItemModel(IWheelItem.Type.REMOVE, "removeSmallWheel"));
            }
        }
    }

    /**
     * Same rule as for the small wheel, using the id removeBigWheel; a null first entry also gets
     * no REMOVE item.
     */
    void insertBigWheelRemoveItemIfNecessary() {
        if (bigWheelOptional && bigWheelDataSet.size() > 0) {
            IWheelItem first = bigWheelDataSet.get(0);
            if (first != null && first.getType() != IWheelItem.Type.REMOVE) {
                bigWheelDataSet.add(0, new WheelItemModel(IWheelItem.Type.REMOVE, "removeBigWheel"));
            }
        }
    }

    /**
     * Shows only the big items whose inherits equals the given id, as passed by
     * refreshCategoriesThatInheritThisOne and getHeirItemsForBigWheelItemIndex. Returns early,
     * leaving the data set and selection untouched, when this screen does not inherit on its big
     * wheel or has no big items.
     */
    @Override
    public void refreshBigWheelDataSetForInheritsId(String inheritsId) {
        if (TextUtils.isEmpty(bigWheelInherits)) {
            return;
        }
        if (bigWheelItems == null || bigWheelItems.size() == 0) {
            return;
        }
        int indexOfSelectedItem = 0;
        if (selectedBigWheelItem != null) {
            if (bigWheelDataSet.indexOf(selectedBigWheelItem) != -1) {
                indexOfSelectedItem = bigWheelDataSet.indexOf(selectedBigWheelItem);
            }
        }
        // Example: items a (inherits 1), b (inherits 2) and c (inherits 1) with id 1 give [a, c],
        // or [REMOVE, a, c] when optional; a previous selection at index 1 then picks c, or a in
        // the optional case.
        bigWheelDataSet.clear();
        for (IWheelItem item : getBigWheelItems()) {
            if (!TextUtils.isEmpty(item.getInherits())) {
                if (item.getInherits().equals(inheritsId)) {
                    bigWheelDataSet.add((WheelItemModel) item);
                }
            }
        }
        insertBigWheelRemoveItemIfNecessary();
        // Reselecting through setSelectedBigWheelItem also re-filters this screen's small wheel
        // when it is a variation wheel; if the old index is past the end, the old selection stays.
        if (indexOfSelectedItem >= 0 && indexOfSelectedItem < bigWheelDataSet.size()) {
            setSelectedBigWheelItem(bigWheelDataSet.get(indexOfSelectedItem));
        }
    }

    /**
     * Filters the small wheel in the same way as the big-wheel version, but assigns the selection
     * directly, so nothing further is refreshed.
     */
    @Override
    public void refreshSmallWheelDataSetForInheritsId(String inheritsId) {
        if (TextUtils.isEmpty(smallWheelInherits)) {
            return;
        }
        if (smallWheelItems == null || smallWheelItems.size() == 0) {
            return;
        }
        int indexOfSelectedItem = 0;
        if (selectedSmallWheelItem != null) {
            if (smallWheelDataSet.indexOf(selectedSmallWheelItem) != -1) {
                indexOfSelectedItem = smallWheelDataSet.indexOf(selectedSmallWheelItem);
            }
        }
        smallWheelDataSet.clear();
        for (IWheelItem item : getSmallWheelItems()) {
            if (!TextUtils.isEmpty(item.getInherits())) {
                if (item.getInherits().equals(inheritsId)) {
                    smallWheelDataSet.add((WheelItemModel) item);
                }
            }
        }
        insertSmallWheelRemoveItemIfNecessary();
        if (indexOfSelectedItem < smallWheelDataSet.size()) {
            selectedSmallWheelItem = smallWheelDataSet.get(indexOfSelectedItem);
        }
    }

    @Override
    public JsonArray getBigWheelCategoryKeys() {
        return bigWheelCategoryKeys;
    }

    @Override
    public JsonArray getSmallWheelCategoryKeys() {
        return smallWheelCategoryKeys;
    }

    /**
     * True when the key appears in either wheel's category keys; an empty key gives false. Each
     * key is read with getAsString, so keys are expected to be JSON strings or other primitives.
     */
    @Override
    public boolean hasCategoryKey(String categoryKey) {
        if (!TextUtils.isEmpty(categoryKey)) {
            if (bigWheelCategoryKeys != null) {
                for (JsonElement element : bigWheelCategoryKeys) {
                    String key = element.getAsString();
                    if (key.equals(categoryKey)) {
                        return true;
                    }
                }
            }
            if (smallWheelCategoryKeys != null) {
                for (JsonElement element : smallWheelCategoryKeys) {
                    String key = element.getAsString();
                    if (key.equals(categoryKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasBigWheelCategoryKey(String categoryKey) {
        if (!TextUtils.isEmpty(categoryKey)) {
            if (bigWheelCategoryKeys != null) {
                for (JsonElement element : bigWheelCategoryKeys) {
                    String key = element.getAsString();
                    if (key.equals(categoryKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasSmallWheelCategoryKey(String categoryKey) {
        if (!TextUtils.isEmpty(categoryKey)) {
            if (smallWheelCategoryKeys != null) {
                for (JsonElement element : smallWheelCategoryKeys) {
                    String key = element.getAsString();
                    if (key.equals(categoryKey)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Searches the full big item list, not the data set, so the data set's REMOVE entry is not
     * searched; returns the first match or null.
     */
    public IWheelItem getBigItemById(String id) {
        if (bigWheelItems != null) {
            for (IWheelItem item : getBigWheelItems()) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    public IWheelItem getSmallWheelItemById(String id) {
        if (smallWheelItems != null) {
            for (IWheelItem item : getSmallWheelItems()) {
                if (item.getId().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Unlike hasBigWheelCategoryKey, this does no null or empty check, so the screen must have big
     * wheel category keys; a null argument matches nothing and gives false.
     */
    public boolean keyInBigWheelCategoryKeys(String key) {
        for (JsonElement element: getBigWheelCategoryKeys()) {
            String categoryKey = element.getAsString();
            if (categoryKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has the same precondition for the small wheel's category keys.
     */
    public boolean keyInSmallWheelCategoryKeys(String key) {
        for (JsonElement element: getSmallWheelCategoryKeys()) {
            String categoryKey = element.getAsString();
            if (categoryKey.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pushes the selected big item's id to every heir and re-filters both of its wheels; a
     * CharacterBuilderScreenModel heir returns early for wheels it does not inherit. Does nothing
     * without the heir flag, a big selection or a non-empty id.
     */
    @Override
    public void refreshCategoriesThatInheritThisOne() {
        if (bigWheelHasHeir() && selectedBigWheelItem != null) {
            String itemId = selectedBigWheelItem.getId();
            if (!TextUtils.isEmpty(itemId)) {
                for (ICharacterBuilderScreen screen : getHeirs()) {
                    screen.refreshBigWheelDataSetForInheritsId(itemId);
                    screen.refreshSmallWheelDataSetForInheritsId(itemId);
                }
            }
        }
    }

    public ICharacterBuilderScreen getBigWheelInheritedScreen() {
        return bigWheelInheritedScreen;
    }

    public void setBigWheelInheritedScreen(ICharacterBuilderScreen bigWheelInheritedScreen) {
        this.bigWheelInheritedScreen = bigWheelInheritedScreen;
    }

    public ICharacterBuilderScreen getSmallWheelInheritedScreen() {
        return smallWheelInheritedScreen;
    }

    public void setSmallWheelInheritedScreen(ICharacterBuilderScreen smallWheelInheritedScreen) {
        this.smallWheelInheritedScreen = smallWheelInheritedScreen;
    }

    /**
     * True when any given tag equals any of this screen's include tags; null or empty input, or no
     * include tags, gives false. The cost is the product of the two list sizes.
     */
    @Override
    public boolean hasAnyOfTheseTags(ArrayList<String> tags) {
        if (tags != null && tags.size() > 0) {
            if (includeTags != null) {
                for (String tag :tags) {
                    for (String includeTag : includeTags) {
                        if (tag.equals(includeTag)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
