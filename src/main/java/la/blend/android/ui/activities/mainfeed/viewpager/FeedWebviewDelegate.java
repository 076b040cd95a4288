package la.blend.android.ui.activities.mainfeed.viewpager;

import la.blend.android.models.feed.IFeedCellModel;

/**
 * Operations for driving the article web view: load a URL or feed cell, or clear it.
 */
public interface FeedWebviewDelegate {

    void loadUrl(String url);

    void loadFeedCellInWebview(IFeedCellModel feedCell);

    void clearWebview();
}
