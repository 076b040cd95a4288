/*
 * Contract for a view whose selected state can be set and read back.
 */
package la.blend.android.ui.hexagonal;

interface ISelectableView {

    void setSelected(boolean selected);
    boolean getSelected();

}
