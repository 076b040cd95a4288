/*
 * A vertically paging view that hosts a feed page and a web view page, and passes toolbar, web
 * view and feed-view calls on to the page objects its adapter hands back once their views exist.
 * init must run first: it installs FeedVerticalPagerAdapter with feedVerticalAdapterListener, and
 * that listener is where the holder and delegate fields get filled. Until those callbacks arrive,
 * every forwarding method is a null-checked no-op or returns a default of 0, null or false. A feed
 * adapter given through showFeedPages before the feed page exists is stored and applied when the
 * page loads. Touch handling can be switched off with setPagingEnabled.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.models.feed.PostShareInfo;
import la.blend.android.ui.activities.mainfeed.FeedViewDelegate;
import la.blend.android.ui.activities.mainfeed.OnAssetsLoadedListener;
import la.blend.android.ui.customviews.GeniesFeedToolbar;
import la.blend.android.ui.customviews.ToolbarDelegate;
import la.blend.android.ui.customviews.VerticalViewPager;
import la.blend.android.utils.Util;

public class FeedVerticalViewPager extends VerticalViewPager implements ToolbarDelegate, FeedWebviewDelegate, FeedViewDelegate {

    static final String TAG = "FeedVerticalViewPager";

    /**
     * Null until onFeedViewLoaded runs, and most methods below check it before forwarding.
     */
    FeedVerticalViewHolder feedVerticalViewHolder;
    FeedWebViewHolder feedWebViewHolder;
    GeniesFeedToolbar.OnToolbarActionsListener onToolbarActionsListener;
    FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener;

    /**
     * Stored by showFeedPages so that onFeedViewLoaded can apply them if they arrive before the
     * feed page is created.
     */
    FeedPagerAdapter feedPagerAdapter;
    String feedDate;
    /**
     * Picks which toolbar mode onFeedViewLoaded shows. It is package-visible and starts true.
     */
    boolean mainFeedToolbar = true;
    /**
     * Read by both touch methods. When it is false, no paging gesture reaches the superclass.
     */
    private boolean isPagingEnabled = true;

    /**
     * These delegates start null and are filled only by the adapter callbacks below.
     */
    private FeedVerticalPagerAdapter feedVerticalPagerAdapter;
    private ToolbarDelegate toolbarDelegate;
    private FeedViewDelegate feedViewDelegate;
    private FeedWebviewDelegate feedWebviewDelegate;

    public FeedVerticalViewPager(Context context) {
        super(context);
    }

    public FeedVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the pager is used, because it creates the first adapter and wires in
     * the callback listener that hands the holders back here.
     */
    public void init(GeniesFeedToolbar.OnToolbarActionsListener onToolbarActionsListener,
                     FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener,
                     String date) {

        this.onToolbarActionsListener =onToolbarActionsListener;
        this.feedDate = date;

        this.onFeedActionsListener = onFeedActionsListener;

        // Make an adapter of the vertical view pager with first page empty (feed)
        feedVerticalPagerAdapter = new FeedVerticalPagerAdapter(getContext(), null, this.onFeedActionsListener, feedVerticalAdapterListener);
        setAdapter(feedVerticalPagerAdapter);
        setOffscreenPageLimit(1);
    }

    /**
     * Receives the page holders from FeedVerticalPagerAdapter once their views are created. It is
     * the only place in this class where the holder and delegate fields are assigned.
     */
    FeedVerticalPagerAdapter.FeedVerticalAdapterListener feedVerticalAdapterListener = new FeedVerticalPagerAdapter.FeedVerticalAdapterListener(){

        @Override
        public void onFeedViewLoaded(FeedVerticalViewHolder feedVerticalViewHolder) {
            FeedVerticalViewPager.this.feedVerticalViewHolder = feedVerticalViewHolder;

            // Set toolbar delegate and toolbar listeners
            toolbarDelegate = feedVerticalViewHolder.getToolbar();
            // The listener is set before the mode is chosen, so the toolbar shown next already
            // reports its actions.
            toolbarDelegate.setToolbarListener(onToolbarActionsListener);
            if(mainFeedToolbar){
                toolbarDelegate.showMainFeedToolbar();
            }else{
                // feedDate is the string passed to init.
                toolbarDelegate.showSingleFeedToolbar(Util.getDescriptionFromFeedDate(feedDate, getResources()));
            }

            // Show the feed if set
            if(feedPagerAdapter != null && onFeedActionsListener != null){
                feedVerticalViewHolder.showFeedPages(feedPagerAdapter, onFeedActionsListener);
            }

            // Assigned last, so the FeedViewDelegate methods keep returning their defaults until
            // the rest of this callback has run.
            feedViewDelegate = feedVerticalViewHolder.getFeedView();
        }

        @Override
        public void onWebViewLoaded(FeedWebViewHolder feedWebViewHolder) {
            FeedVerticalViewPager.this.feedWebViewHolder = feedWebViewHolder;
            // The same holder object fills both roles: the holder reference and the web view
            // delegate.
            FeedVerticalViewPager.this.feedWebviewDelegate = feedWebViewHolder;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check short-circuits, so when paging is disabled the superclass never sees the event
        // and it is reported as not consumed.
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves the gesture with the child views instead of the pager.
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {

        isPagingEnabled = pagingEnabled;

    }

    /**
     * Remembers the adapter and listener in any case. If the feed page already exists it is
     * updated at once; otherwise a new pager adapter carrying the feed adapter is installed, and
     * onFeedViewLoaded applies the stored values later.
     */
    public void showFeedPages(FeedPagerAdapter adapter, FeedVerticalPagerAdapter.FeedActionsListener onFeedActionsListener){
        feedPagerAdapter = adapter;
        this.onFeedActionsListener = onFeedActionsListener;

        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.showFeedPages(adapter, onFeedActionsListener);
        }else{
            feedVerticalPagerAdapter = new FeedVerticalPagerAdapter(getContext(), feedPagerAdapter, this.onFeedActionsListener, feedVerticalAdapterListener);
            setAdapter(feedVerticalPagerAdapter);
        }
    }

    public void onFeedNext(){
        // The adapter is null only before init.
        if(feedVerticalPagerAdapter != null){
            feedVerticalPagerAdapter.onFeedNext();
        }
    }

    public void onFeedPrevious(){
        if(feedVerticalPagerAdapter != null){
            feedVerticalPagerAdapter.onFeedPrevious();
        }
    }

    public void onScrollToItemIndex(int index){
        if(feedViewDelegate != null){
            feedViewDelegate.scrollToIndex(index);
        }
    }

    public int getFeedCurrentIndex(){
        if(feedViewDelegate != null){
            // Returns 0 before the feed view loads, which looks the same as being on the first
            // item.
            return feedViewDelegate.getCurrentIndex();
        }else{
            return 0;
        }
    }

    public void closeFriendButton(){
        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.closeFriendButton();
        }
    }


    public void openFriendButton(){
        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.openFriendButton();
        }
    }

    public void showNoNewPostsPopup(){
        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.showNoNewPostsPopup();
        }
    }

    public void showUserInactivePopup(){
        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.showUserInactivePopup();
        }
    }

    // Interface methods for toolbar delegate
    @Override
    public void showMainFeedToolbar() {
        // Toolbar calls are dropped, not queued, while the feed page is not yet loaded.
        if(toolbarDelegate != null){
            toolbarDelegate.showMainFeedToolbar();
        }
    }

    @Override
    public void showSingleFeedToolbar(String date) {
        if(toolbarDelegate != null){
            toolbarDelegate.showSingleFeedToolbar(date);
        }
    }

    @Override
    public void setToolbarListener(GeniesFeedToolbar.OnToolbarActionsListener onToolbarActionsListener) {
        if(toolbarDelegate != null){
            toolbarDelegate.setToolbarListener(onToolbarActionsListener);
        }
    }

    @Override
    public void updateNextAndPreviousTopics(String previousTopicTitle, String nextTopicTitle) {
        if(toolbarDelegate != null){
            toolbarDelegate.updateNextAndPreviousTopics(previousTopicTitle, nextTopicTitle);
        }
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        if(toolbarDelegate != null){
            toolbarDelegate.loadAvatar(avatarUrl);
        }
    }

    @Override
    public void loadAvatar(Bitmap bitmap) {
        if(toolbarDelegate != null){
            toolbarDelegate.loadAvatar(bitmap);
        }
    }

    // Interface methods for webview delegate
    @Override
    public void loadUrl(String url) {
        // Web view calls are dropped until onWebViewLoaded has supplied the delegate.
        if(feedWebviewDelegate != null){
            feedWebviewDelegate.loadUrl(url);
        }
    }

    @Override
    public void loadFeedCellInWebview(IFeedCellModel feedCell) {
        if(feedWebviewDelegate != null){
            feedWebviewDelegate.loadFeedCellInWebview(feedCell);
        }
    }

    @Override
    public void clearWebview() {
        if(feedWebviewDelegate != null){
            feedWebviewDelegate.clearWebview();
        }
    }


    public void showWebpageForCurrentItem(){
        if(feedVerticalViewHolder != null){
            // feedViewDelegate is set in the same callback as feedVerticalViewHolder, so passing
            // this check means the current cell can be read. A null cell is ignored by
            // FeedWebViewHolder.
            loadFeedCellInWebview(getCurrentFeedCell());
        }
    }

    public void showShareLoading(){
        // Looks up pb_share within this pager's view tree and tints it white on every call, and
        // skips the tint when that view is not inflated yet.
        ProgressBar pbShare = (ProgressBar) findViewById(R.id.pb_share);
        if(pbShare != null) {
            pbShare.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFFFFF"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        if(feedVerticalViewHolder != null) {
            feedVerticalViewHolder.showLoadingShare();
        }

    }

    public void hideShareLoading(){
        if(feedVerticalViewHolder != null) {
            feedVerticalViewHolder.hideLoadingShare();
        }
    }

    /**
     * Gives null until the feed page exists, so callers must handle a missing share info.
     */
    public PostShareInfo getPostShareInfoForCurrent(){
        if(feedVerticalViewHolder != null){
            return feedVerticalViewHolder.getPostShareInfoForCurrent();
        }
        return null;
    }

    //region FeedViewDelegate interface Methods
    @Override
    public void showFeedPages(FeedPagerAdapter adapter, FeedViewDelegate.OnFeedActionsListener onFeedActionsListener) {
        // This overload takes the FeedViewDelegate listener type and only forwards, storing
        // nothing. The earlier overload, which takes FeedVerticalPagerAdapter's listener type, is
        // the one that remembers the adapter; the compiler picks between them by the listener's
        // declared type.
        if(feedViewDelegate != null){
            feedViewDelegate.showFeedPages(adapter, onFeedActionsListener);
        }
    }

    @Override
    public void onNextPost() {
        if(feedViewDelegate != null){
            feedViewDelegate.onNextPost();
        }
    }

    @Override
    public void onPreviousPost() {
        if(feedViewDelegate != null){
            feedViewDelegate.onPreviousPost();
        }
    }

    @Override
    public IFeedCellModel getCurrentFeedCell() {
        if(feedViewDelegate != null) {
            return feedViewDelegate.getCurrentFeedCell();
        }
        return null;
    }

    @Override
    public int getCurrentIndex() {
        if(feedViewDelegate != null){
            return feedViewDelegate.getCurrentIndex();
        }
        return 0;
    }

    @Override
    public View getCurrentPage() {
        if(feedViewDelegate != null){
            return feedViewDelegate.getCurrentPage();
        }
        return null;
    }

    @Override
    public View getPageAtIndex(int index) {
        if(feedViewDelegate != null){
            return feedViewDelegate.getPageAtIndex(index);
        }
        return null;
    }

    @Override
    public void scrollToIndex(int index) {
        if(feedViewDelegate != null){
            feedViewDelegate.scrollToIndex(index);
        }
    }

    @Override
    public void refreshCurrentItem() {
        // The item is refreshed first, then the share menu is rebuilt, so the menu reflects the
        // refreshed item.
        if(feedViewDelegate != null){
            feedViewDelegate.refreshCurrentItem();
        }
        if(feedVerticalViewHolder != null){
            feedVerticalViewHolder.refreshShareMenu();
        }
    }

    @Override
    public boolean allFeedAssetsLoaded() {
        // Reports false before the feed view exists, so callers waiting for assets treat them as
        // not loaded.
        if(feedViewDelegate != null){
            return feedViewDelegate.allFeedAssetsLoaded();
        }
        return false;
    }

    @Override
    public void setOnAssetsLoadedListener(OnAssetsLoadedListener onAssetsLoadedListener) {
        // The listener is not kept here, so setting it before the feed view loads has no effect.
        if(feedViewDelegate != null){
            feedViewDelegate.setOnAssetsLoadedListener(onAssetsLoadedListener);
        }
    }

    @Override
    public int assetsLoadedCount() {
        if(feedViewDelegate != null){
            return feedViewDelegate.assetsLoadedCount();
        }
        return 0;
    }

    @Override
    public void onEditHeadlineMode() {
        if(feedViewDelegate != null){
            feedViewDelegate.onEditHeadlineMode();
        }
    }

    @Override
    public void hideReadNow() {
        if(feedViewDelegate != null){
            feedViewDelegate.hideReadNow();
        }
    }

    @Override
    public void showReadNow() {
        if(feedViewDelegate != null){
            feedViewDelegate.showReadNow();
        }
    }

    @Override
    public void onPause() {
        // Lifecycle calls reach only the feed view, not the web view holder.
        if(feedViewDelegate != null){
            feedViewDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        if(feedViewDelegate != null){
            feedViewDelegate.onResume();
        }
    }
    //endregion
}
