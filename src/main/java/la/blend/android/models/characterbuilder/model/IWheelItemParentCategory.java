/*
 * Read-only view of a parent category's id and key.
 */
package la.blend.android.models.characterbuilder.model;

public interface IWheelItemParentCategory {
    String getId();
    String getKey();
}
