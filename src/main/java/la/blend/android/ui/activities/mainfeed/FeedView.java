package la.blend.android.ui.activities.mainfeed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.customfeedviews.GeniesExoplayerView;
import la.blend.android.ui.activities.mainfeed.customfeedviews.IconPageIndicator;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedExoplayerComponents;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPageViewHolder;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.utils.ExoplayerUtils;
import la.blend.android.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Horizontal pager of feed pages over one shared video player. The pages (foreground image and
 * headline) are drawn above the player, which plays the sticker video of the page on screen:
 * welcome pages once, posting OnboardingVideoFinished at the end, every other page in a loop.
 * A read button for cells with an article sits at the bottom, above the page indicator.
 * Listens on the default EventBus while attached to a window.
 */
public class FeedView extends FrameLayout implements FeedViewDelegate {

    /**
     * Drops the pages and stops the video until showFeedPages supplies new ones.
     */
    public static class EventBus_ResetViewPager {
        public EventBus_ResetViewPager() {
        }
    }

    /**
     * Bounces the read button to point the user at it.
     */
    public static class EventBus_OnJiggleReadButtonEvent {
        public EventBus_OnJiggleReadButtonEvent() {
        }
    }

    /**
     * The sticker video of the cell with this id has changed. If that cell is on screen, its
     * video is loaded again.
     */
    public static class EventBus_RefreshVideoForAddFriendEvent {
        String cellId;

        public EventBus_RefreshVideoForAddFriendEvent(String cellId) {
            this.cellId = cellId;
        }

        public String getCellId() {
            return cellId;
        }
    }

    /**
     * Posted when the video of a welcome page has played to its end.
     */
    public static class OnboardingVideoFinished {
    }

    public interface FeedPaginationListener {
        void onNewFeedSelected(IFeedCellModel currentFeedCellModel);
    }

    @BindView(R.id.feed_viewpager)
    ViewPager viewPager;

    @BindView(R.id.feed_viewpager_container)
    FrameLayout viewPagerContainer;

    @BindView(R.id.video_container)
    RelativeLayout videoContainer;

    @BindView(R.id.feed_exoplayer)
    GeniesExoplayerView exoPlayerView;

    @BindView(R.id.iconPageIndicator)
    IconPageIndicator iconPageIndicator;

    /**
     * Cover over the video and under the pages. It starts transparent; the welcome screens fade it
     * in and out.
     */
    @BindView(R.id.iv_feed_video_preview)
    public ImageView videoOverlay;

    @BindView(R.id.feed_page_spinner)
    View spinnerView;

    @BindView(R.id.feed_view_read_layout)
    View readView;

    @BindView(R.id.iv_read_more_arrow_hover)
    View readHoverView;

    @BindView(R.id.iv_read_more_article_logo)
    ImageView readMoreLogoIV;

    @BindView(R.id.retryTV)
    View retryButton;

    @BindView(R.id.tv_read_more_label)
    TextView readMoreLabelTV;

    FeedPagerAdapter feedPagerAdapter;
    OnFeedActionsListener onFeedActionsListener;
    FeedPaginationListener feedPaginationListener;
    OnAssetsLoadedListener onAssetsLoadedListener;

    /**
     * Null after destroy().
     */
    FeedExoplayerComponents exoplayerComponents;

    /**
     * The cell whose page was last shown, and the cell whose video the player holds.
     */
    IFeedCellModel shownCell;
    int shownIndex = -1;
    IFeedCellModel playingCell;

    boolean paused = false;
    boolean bubbleBlocked = false;
    boolean readNowHidden = false;

    /**
     * Sticker URLs whose video has rendered at least once.
     */
    final Set<String> loadedAssets = new HashSet<>();

    GestureDetector pageTapDetector;

    public FeedView(Context context) {
        super(context);
        init();
    }

    public FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The binding searches this view, so the children are inflated first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed, this, true);
        ButterKnife.bind(this);

        SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(),
                ExoplayerUtils.getInstance().getTrackSelector(), new DefaultLoadControl());
        exoplayerComponents = new FeedExoplayerComponents(exoPlayer, new DefaultBandwidthMeter(),
                ExoplayerUtils.getInstance().getCacheDataSourceFactory(),
                ExoplayerUtils.getInstance().getExtractorsFactory());
        exoPlayer.setVideoDebugListener(videoListener);
        exoPlayer.addListener(playerListener);

        exoPlayerView.setUseController(false);
        exoPlayerView.setGravity(GeniesExoplayerView.VideoGravity.CENTER);
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        exoPlayerView.setPlayer(exoPlayer);

        viewPager.addOnPageChangeListener(pageChangeListener);

        // Taps that no page child takes (the headline takes its own) count as taps on the
        // friends area. Returning false leaves swiping to the pager.
        pageTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onFeedActionsListener != null && getCurrentFeedCell() != null) {
                    onFeedActionsListener.onOpenFriendsAreaClicked();
                }
                return true;
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pageTapDetector.onTouchEvent(event);
                return false;
            }
        });

        readView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFeedActionsListener != null) {
                    onFeedActionsListener.onArticleClickAreaClicked();
                }
            }
        });

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(getCurrentFeedCell());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showPage(position);
            if (onFeedActionsListener != null) {
                onFeedActionsListener.onIndexSelected(position);
            }
        }
    };

    /**
     * Keeps the indicator in step with the adapter, and shows the page again when a change puts
     * another cell at the current position.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            iconPageIndicator.notifyDataSetChanged();
            if (getCurrentFeedCell() != shownCell) {
                showPage(getCurrentIndex());
            }
        }
    };

    /**
     * Reveals the video and the page's headline once the first frame is on screen.
     */
    private final VideoRendererEventListener videoListener = new VideoRendererEventListener() {
        @Override
        public void onVideoEnabled(DecoderCounters counters) {

        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

        }

        @Override
        public void onVideoInputFormatChanged(Format format) {

        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            spinnerView.setVisibility(GONE);
            if (playingCell != null && loadedAssets.add(playingCell.getGenieSceneStickerURL())
                    && onAssetsLoadedListener != null) {
                onAssetsLoadedListener.onAssetsLoaded();
            }
            showCurrentHeadline();
        }

        @Override
        public void onVideoDisabled(DecoderCounters counters) {

        }
    };

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED && isWelcomePage(playingCell)) {
                EventBus.getDefault().post(new OnboardingVideoFinished());
            }
        }
    };

    /**
     * A video that fails to load leaves the retry button in place of the spinner.
     */
    private final ExtractorMediaSource.EventListener loadErrorListener = new ExtractorMediaSource.EventListener() {
        @Override
        public void onLoadError(IOException error) {
            spinnerView.setVisibility(GONE);
            retryButton.setVisibility(VISIBLE);
        }
    };

    //region FeedViewDelegate

    /**
     * A null adapter empties the pager. The first page is shown (and reported to both listeners)
     * on the next frame, once the pages exist.
     */
    @Override
    public void showFeedPages(FeedPagerAdapter adapter, OnFeedActionsListener onFeedActionsListener) {
        this.onFeedActionsListener = onFeedActionsListener;

        if (feedPagerAdapter != null) {
            feedPagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        feedPagerAdapter = adapter;
        shownIndex = -1;
        shownCell = null;
        viewPager.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
            // setViewPager only binds the first time; later adapters are picked up by the
            // explicit refresh.
            iconPageIndicator.setViewPager(viewPager);
            iconPageIndicator.setCurrentItem(viewPager.getCurrentItem());
            iconPageIndicator.notifyDataSetChanged();
        }

        post(new Runnable() {
            @Override
            public void run() {
                int index = getCurrentIndex();
                showPage(index);
                if (FeedView.this.onFeedActionsListener != null && getCurrentFeedCell() != null) {
                    FeedView.this.onFeedActionsListener.onIndexSelected(index);
                }
            }
        });
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public IFeedCellModel getCurrentFeedCell() {
        return cellAt(getCurrentIndex());
    }

    @Override
    public View getCurrentPage() {
        return getPageAtIndex(getCurrentIndex());
    }

    /**
     * The page view built for the cell at position, or null when it is not currently created.
     */
    @Override
    public View getPageAtIndex(int position) {
        IFeedCellModel cell = cellAt(position);
        if (cell == null) {
            return null;
        }
        String tag = feedPagerAdapter.getPageViewTag(getContext(), position);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (tag.equals(String.valueOf(child.getTag()))) {
                return child;
            }
        }
        // A page keeps its first tag when its cell moves, so it is also looked up by cell id.
        if (!TextUtils.isEmpty(cell.getId())) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                if (String.valueOf(child.getTag()).endsWith("--" + cell.getId())) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void hideReadNow() {
        readNowHidden = true;
        readView.setVisibility(GONE);
    }

    @Override
    public void showReadNow() {
        readNowHidden = false;
        updateReadView(getCurrentFeedCell());
    }

    @Override
    public void scrollToIndex(int index) {
        if (cellAt(index) != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onNextPost() {
        scrollToIndex(getCurrentIndex() + 1);
    }

    @Override
    public void onPreviousPost() {
        scrollToIndex(getCurrentIndex() - 1);
    }

    /**
     * Pages whose sticker video has rendered at least once. Pages without a video count as
     * loaded.
     */
    @Override
    public int assetsLoadedCount() {
        if (feedPagerAdapter == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < feedPagerAdapter.getCount(); i++) {
            String url = feedPagerAdapter.getItemAtIndex(i).getGenieSceneStickerURL();
            if (TextUtils.isEmpty(url) || loadedAssets.contains(url)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean allFeedAssetsLoaded() {
        return feedPagerAdapter != null && feedPagerAdapter.getCount() > 0
                && assetsLoadedCount() == feedPagerAdapter.getCount();
    }

    /**
     * Called each time a video not loaded before renders its first frame.
     */
    @Override
    public void setOnAssetsLoadedListener(OnAssetsLoadedListener onAssetsLoadedListener) {
        this.onAssetsLoadedListener = onAssetsLoadedListener;
    }

    @Override
    public void onEditHeadlineMode() {
        FeedPageViewHolder holder = holderAt(getCurrentIndex());
        if (holder != null) {
            holder.startEditHeadline();
        }
    }

    /**
     * Plays the current page's video again from the start and reports the page again.
     */
    @Override
    public void refreshCurrentItem() {
        showPage(getCurrentIndex());
    }

    @Override
    public void onPause() {
        paused = true;
        if (exoplayerComponents != null) {
            exoplayerComponents.getExoPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        paused = false;
        if (exoplayerComponents != null) {
            exoplayerComponents.getExoPlayer().setPlayWhenReady(true);
        }
    }
    //endregion

    public void setFeedPaginationListener(FeedPaginationListener feedPaginationListener) {
        this.feedPaginationListener = feedPaginationListener;
    }

    public IconPageIndicator getIconPageIndicator() {
        return iconPageIndicator;
    }

    /**
     * While blocked, page headlines are hidden and not shown again until unblocked.
     */
    public void blockShowBubble(boolean block) {
        bubbleBlocked = block;
        FeedPageViewHolder holder = holderAt(getCurrentIndex());
        if (holder == null) {
            return;
        }
        if (block) {
            holder.hideHeadline();
        } else {
            showCurrentHeadline();
        }
    }

    /**
     * The current page's custom headline as drawn, at the size of its view, or null.
     */
    public Bitmap getCustomHeadlineBitmap() {
        FeedPageViewHolder holder = holderAt(getCurrentIndex());
        return holder != null ? drawToBitmap(holder.floatingHeadlineContainerView) : null;
    }

    /**
     * The current page's sticker headline area as drawn, at the size of its view, or null.
     */
    public Bitmap getDefaultHeadlineBitmap() {
        FeedPageViewHolder holder = holderAt(getCurrentIndex());
        return holder != null ? drawToBitmap(holder.topContentContainer) : null;
    }

    /**
     * Releases the player and stops listening. The view must not be used afterwards.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
        if (feedPagerAdapter != null) {
            feedPagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        feedPagerAdapter = null;
        onFeedActionsListener = null;
        feedPaginationListener = null;
        onAssetsLoadedListener = null;

        if (exoplayerComponents != null) {
            exoPlayerView.setPlayer(null);
            exoplayerComponents.getExoPlayer().release();
            exoplayerComponents = null;
        }
    }

    //region EventBus

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetViewPager(EventBus_ResetViewPager event) {
        loadedAssets.clear();
        showFeedPages(null, onFeedActionsListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJiggleReadButton(EventBus_OnJiggleReadButtonEvent event) {
        if (readView.getVisibility() != VISIBLE) {
            return;
        }
        float distance = ScreenUtils.convertDpToPixel(8, getContext());
        ObjectAnimator.ofFloat(readView, "translationY", 0, -distance, 0, -distance / 2, 0).setDuration(600).start();
        ObjectAnimator.ofFloat(readHoverView, "alpha", 0, 1, 0).setDuration(600).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoForAddFriend(EventBus_RefreshVideoForAddFriendEvent event) {
        IFeedCellModel cell = getCurrentFeedCell();
        if (cell != null && event.getCellId() != null && event.getCellId().equals(cell.getId())) {
            playVideo(cell);
        }
    }
    //endregion

    /**
     * Hides the previous page's headline, then loads the page's read button and video and tells
     * the pagination listener.
     */
    void showPage(int index) {
        if (shownIndex != index) {
            FeedPageViewHolder previous = holderAt(shownIndex);
            if (previous != null) {
                previous.hideHeadline();
            }
        }
        IFeedCellModel cell = cellAt(index);
        shownIndex = index;
        shownCell = cell;

        updateReadView(cell);
        playVideo(cell);

        if (cell != null && feedPaginationListener != null) {
            feedPaginationListener.onNewFeedSelected(cell);
        }
    }

    /**
     * Welcome pages play once; other pages loop. Without a video the player stops, and the
     * spinner stays up only for placeholder cells.
     */
    void playVideo(IFeedCellModel cell) {
        if (exoplayerComponents == null) {
            return;
        }
        SimpleExoPlayer exoPlayer = exoplayerComponents.getExoPlayer();
        retryButton.setVisibility(GONE);
        playingCell = cell;

        String url = cell != null ? cell.getGenieSceneStickerURL() : null;
        if (TextUtils.isEmpty(url)) {
            exoPlayer.stop();
            exoPlayerView.setVisibility(INVISIBLE);
            boolean placeholder = cell != null && cell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.DUMMY_POST;
            spinnerView.setVisibility(placeholder ? VISIBLE : GONE);
            showCurrentHeadline();
            return;
        }

        exoPlayerView.setVisibility(VISIBLE);
        spinnerView.setVisibility(VISIBLE);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url),
                exoplayerComponents.getDataSourceFactory(), exoplayerComponents.getExtractorsFactory(),
                new Handler(), loadErrorListener);
        if (isWelcomePage(cell)) {
            exoPlayer.prepare(mediaSource);
        } else {
            exoPlayer.prepare(new LoopingMediaSource(mediaSource));
        }
        exoPlayer.setPlayWhenReady(!paused);
    }

    void showCurrentHeadline() {
        IFeedCellModel cell = getCurrentFeedCell();
        if (bubbleBlocked || cell == null || cell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.DUMMY_POST) {
            return;
        }
        FeedPageViewHolder holder = holderAt(getCurrentIndex());
        if (holder != null) {
            holder.showHeadline();
        }
    }

    void updateReadView(IFeedCellModel cell) {
        if (cell == null || readNowHidden || TextUtils.isEmpty(cell.getArticleURL())) {
            readView.setVisibility(GONE);
            return;
        }
        readMoreLabelTV.setText(TextUtils.isEmpty(cell.getReadMoreText())
                ? getResources().getString(R.string.feed_view_read_more) : cell.getReadMoreText());
        if (!TextUtils.isEmpty(cell.getArticleSourceAvatarURL())) {
            Glide.with(getContext()).load(cell.getArticleSourceAvatarURL()).fitCenter().into(readMoreLogoIV);
        } else {
            readMoreLogoIV.setImageDrawable(null);
        }
        readView.setVisibility(VISIBLE);
    }

    IFeedCellModel cellAt(int index) {
        if (feedPagerAdapter == null || index < 0 || index >= feedPagerAdapter.getCount()) {
            return null;
        }
        return feedPagerAdapter.getItemAtIndex(index);
    }

    FeedPageViewHolder holderAt(int index) {
        View page = getPageAtIndex(index);
        if (page == null) {
            return null;
        }
        Object holder = page.getTag(R.string.hell_tag);
        return holder instanceof FeedPageViewHolder ? (FeedPageViewHolder) holder : null;
    }

    static boolean isWelcomePage(IFeedCellModel cell) {
        return cell != null && (cell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE
                || cell.getDisplayUnitType() == IFeedCellModel.DisplayUnitType.WELCOME_LOCAL_PAGE_WITH_LOGO);
    }

    /**
     * View.draw ignores the view's own alpha and visibility, so a faded-out headline still draws.
     */
    static Bitmap drawToBitmap(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
