/*
 * View contract exposing resources, assets and base context, plus a no-connection notice.
 */
package la.blend.android.ui.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public interface BaseActivityView {
	Resources getResources();

	AssetManager getAssets();

	Context getBaseContext();

	void showNoInternetConnection();
}
