package la.blend.android.ui.customviews;

import android.graphics.Bitmap;

/**
 * Toolbar operations of the feed, implemented by the toolbar itself and by the pager that
 * forwards them to it.
 */
public interface ToolbarDelegate {

    void setToolbarListener(GeniesFeedToolbar.OnToolbarActionsListener onToolbarActionsListener);

    void showMainFeedToolbar();

    void showSingleFeedToolbar(String title);

    void updateNextAndPreviousTopics(String previousTopicTitle, String nextTopicTitle);

    void loadAvatar(String avatarUrl);

    void loadAvatar(Bitmap bitmap);
}
