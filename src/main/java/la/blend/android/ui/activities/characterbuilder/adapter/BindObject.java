/*
 * Mutable pair of opaque ARGB text and background colors, defaulting to black on white;
 * darkenize(true) switches them to white on black and darkenize(false) restores the defaults.
 */
package la.blend.android.ui.activities.characterbuilder.adapter;

public class BindObject {
    public int textColor = 0xFF000000;
    public int bgColor = 0xFFFFFFFF;

    public void darkenize(boolean dark){
        if(dark) {
            textColor = 0xFFFFFFFF;
            bgColor = 0xFF000000;
        } else {
            textColor = 0xFF000000;
            bgColor = 0xFFFFFFFF;
        }
    }
}
