/*
 * View contract for a paged feed screen: loading, the pager adapter, errors and empty feed.
 */
package la.blend.android.ui.common;

import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;

public interface FeedActivityView {
    void showLoading();

    void hideLoading();

    void showFeedPages(FeedPagerAdapter adapter);

    void showErrorLoading();

	void showNetworkError(boolean appears);

	void showFailedToLoad();

    void hideFeedError();

	void showNoStories();
}
