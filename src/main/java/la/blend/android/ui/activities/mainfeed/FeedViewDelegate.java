/*
 * Describes the feed pager view that the activity drives: the current index, cell and page,
 * scrolling, the read-now control, asset loading progress and pause and resume. showFeedPages
 * supplies the adapter and a listener, and selection and tap events come back through that
 * listener.
 */
package la.blend.android.ui.activities.mainfeed;

import android.view.View;

import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;

public interface FeedViewDelegate {

    int getCurrentIndex();

    IFeedCellModel getCurrentFeedCell();

    View getCurrentPage();

    void hideReadNow();

    void showReadNow();

    void scrollToIndex(int currentFeedIndex);

    int assetsLoadedCount();

    boolean allFeedAssetsLoaded();

    void setOnAssetsLoadedListener(OnAssetsLoadedListener onAssetsLoadedListener);

    void showFeedPages(FeedPagerAdapter feedPagerAdapter, OnFeedActionsListener onFeedActionsListener);

    void onEditHeadlineMode();

    View getPageAtIndex(int position);


    void refreshCurrentItem();

    void onPause();

    void onResume();

    void onPreviousPost();

    void onNextPost();

    /**
     * Events the feed view reports back: a page selected by index, a tap on the article area, and
     * a tap on the friends area.
     */
    interface OnFeedActionsListener {
        void onIndexSelected(int index);
        void onArticleClickAreaClicked();
        void onOpenFriendsAreaClicked();
    }
}
