/*
 * Declares one no-argument callback method, onAssetsLoaded, for listeners to implement.
 */
package la.blend.android.ui.activities.mainfeed;

public interface OnAssetsLoadedListener {
    void onAssetsLoaded();
}
