/*
 * Serves exactly two pages to a vertical recycling pager. Position 0 inflates the feed layout and
 * binds a FeedVerticalViewHolder to the wrapped FeedPagerAdapter; position 1 inflates the web view
 * layout and binds a FeedWebViewHolder. After each bind, the adapter keeps the holder in a field
 * and hands it to FeedVerticalAdapterListener, so the owner receives a holder only once its page
 * exists. onFeedNext, onFeedPrevious and getWebView act on those stored holders. They do nothing,
 * or return null, until the matching page has been built.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.FeedViewDelegate;
import la.blend.android.ui.customviews.GeniesWebView;
import la.blend.android.ui.customviews.ToolbarDelegate;
import la.blend.android.utils.RecyclingPagerAdapter;

/**
 * Adapter for vertical pageing feed
 * This view has the feed on top and the webview on the bottom.
 */
public class FeedVerticalPagerAdapter extends RecyclingPagerAdapter {

    /**
     * Holds the most recent holder created for page 0; it is replaced whenever that page is
     * inflated again.
     */
    FeedVerticalViewHolder feedVerticalViewHolder;
    FeedWebViewHolder webViewHolder;

    private final LayoutInflater inflater;

    FeedActionsListener onFeedActionsListener;
    FeedPagerAdapter feedPagerAdapter;
    FeedVerticalAdapterListener feedVerticalAdapterListener;
    ToolbarDelegate toolbarDelegate;

    public FeedVerticalPagerAdapter(Context context,
                                    FeedPagerAdapter feedPagerAdapter,
                                    FeedActionsListener onFeedActionsListener,
                                    FeedVerticalAdapterListener feedVerticalAdapterListener) {

        this.inflater = LayoutInflater.from(context);
        this.feedPagerAdapter = feedPagerAdapter;
        this.onFeedActionsListener = onFeedActionsListener;
        this.feedVerticalAdapterListener = feedVerticalAdapterListener;
    }

    /**
     * The position of the controller is flipped in this view.
     * 1 is the webview and 0 is the feed-view with the feed on top
     * @param position
     * @param convertView
     * @param container
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        // convertView is not reused here: each call inflates a fresh layout and a new holder, and
        // overwrites the stored one.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.ly_feed_vertical, container, false);
            feedVerticalViewHolder = new FeedVerticalViewHolder(convertView);

            feedVerticalViewHolder.bind(feedPagerAdapter, onFeedActionsListener);
            // The listener is called after bind, so the holder it receives already has its menus
            // and feed pages wired.
            feedVerticalAdapterListener.onFeedViewLoaded(feedVerticalViewHolder);

        } else if (position == 1) {
            convertView = inflater.inflate(R.layout.ly_feed_webview_vertical, container, false);
            webViewHolder = new FeedWebViewHolder(convertView);
            webViewHolder.bind(onFeedActionsListener);
            // Called after bind for the same reason: the owner gets a web view holder whose
            // listener is already set.
            feedVerticalAdapterListener.onWebViewLoaded(webViewHolder);
        }

        return convertView;
    }

    /**
     * When the next button gets pressed, this will get notified
     */
    public void onFeedNext() {

        // This field is null until page 0 has been created; until then a press is dropped.
        if (feedVerticalViewHolder != null) {
            feedVerticalViewHolder.getFeedView().onNextPost();
        }

    }

    /**
     * When the previous button gets pressed, this will get notified
     */
    public void onFeedPrevious() {

        if (feedVerticalViewHolder != null) {
            feedVerticalViewHolder.getFeedView().onPreviousPost();
        }

    }

    public GeniesWebView getWebView() {

        GeniesWebView geniesWebView = null;
        if (webViewHolder != null) {
            // Returns null until page 1 has been created.
            geniesWebView = webViewHolder.getWebView();
        }

        return geniesWebView;
    }

    /**
     * Each position is its own view type, so the recycler never offers a feed page's view for the
     * web view page, or the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types that getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getCount() {
        // Fixed at two pages: the feed at 0 and the web view at 1.
        return 2;
    }

    public interface FeedVerticalAdapterListener {

        void onFeedViewLoaded(FeedVerticalViewHolder feedVerticalViewHolder);

        void onWebViewLoaded(FeedWebViewHolder feedWebViewHolder);

    }

    /**
     * Adds web view, friend, share and vibration callbacks to the feed's own action callbacks, for
     * events raised from the vertical pages.
     */
    public interface FeedActionsListener extends FeedViewDelegate.OnFeedActionsListener {

        void onWebviewShare(String url);

        void onWebviewClose();

        void onAddFriend();

        void onShareOptionSelected(ShareOption shareOption);

        void onShouldVibrate(boolean shouldVibrate);

        /**
         * Share targets passed to onShareOptionSelected; the share menu in FeedVerticalViewHolder
         * emits only SYSTEM, SNAPCHAT and INSTAGRAM.
         */
        enum ShareOption {
            SNAPCHAT,
             MESSENGER,
             SMS,
             SYSTEM,
             INSTAGRAM
        }
    }
}
