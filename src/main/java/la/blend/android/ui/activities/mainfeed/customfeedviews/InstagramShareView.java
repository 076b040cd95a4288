/*
 * Plays a bundled looping video with an overlay and a button that reports a launch request to a
 * listener. The player, cache and data sources are built in field initializers, which run after
 * the parent constructor, so getContext() already works there; init then inflates the layout,
 * binds the views and prepares the looping video paused. play starts playback, the first rendered
 * frame fades the overlay out, and stop releases the player and cache, so the view is not meant to
 * play again after stop.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.File;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

public class InstagramShareView extends RelativeLayout {

    /**
     * Set by setInstagramSharePopupListener; when null a button click only plays the push
     * animation.
     */
    InstagramSharePopup.InstagramSharePopupListener instagramSharePopupListener;

    @BindView(R.id.btn_launch_instagram)
    Button launchInstagramBtn;

    @BindView(R.id.instagram_exoplayer_view)
    SimpleExoPlayerView exoPlayerView;

    @BindView(R.id.instagram_exoplayer_view_overlay)
    View overlayView;

    // Create a default TrackSelector
    BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
    /**
     * One player per view, created with the adaptive track selector above and released in stop.
     */
    SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);

    // Cache Strategy //
    DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
    /**
     * The factory reads cacheDataSource only when a source is created, so it may be built here
     * before that field is set lower down.
     */
    DataSource.Factory dataSourceFactory = buildDataSourceFactory();
    ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes; used both as the LRU eviction limit and as the largest
     * cached file size passed to CacheDataSource.
     */
    long cacheSize = 30 * 1024 * 1024; // 30mb
    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
    File cacheDir = GeniesApplication.getApplication().getCacheDir();
    /**
     * The cache lives in the app cache directory and is released in stop.
     */
    SimpleCache simpleCache = new SimpleCache(cacheDir, evictor);
    /**
     * Upstream source that the cache reads from on a miss.
     */
    DataSource dataSource = buildMyDataSourceFactory().createDataSource();
    /**
     * With this flag a read waits when the cache entry is locked by another reader instead of
     * going around the cache.
     */
    int cacheFlags = CacheDataSource.FLAG_BLOCK_ON_CACHE;
    CacheDataSource cacheDataSource = new CacheDataSource(simpleCache, dataSource, cacheFlags, cacheSize);

    public InstagramShareView(Context context) {
        super(context);
        init();
    }

    public InstagramShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstagramShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * setupVideo must follow bind, since it uses the bound player view.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_instagram_share, this, true);

        ButterKnife.bind(this);

        setupVideo();

        launchInstagramBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.runButtonPushAnimation(view);
                if (instagramSharePopupListener != null) {
                    instagramSharePopupListener.onLaunchInstagram();
                }
            }
        });
    }

    void setupVideo() {

        // No playback controls; the view only shows the video.
        exoPlayerView.setUseController(false);
        exoPlayerView.setVisibility(View.VISIBLE);

        // The asset scheme makes the default data source read the file from the app's assets.
        String videoPathString = "asset:///" + "instagram_share.m4v";
        Uri videoUri = Uri.parse(videoPathString);

        // This is the MediaSource representing the media to be played.
        final ExtractorMediaSource videoSource =
                new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

        // Loop the video indefinitely.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);

        exoPlayerView.setPlayer(exoPlayer);

        // Only the first rendered frame matters: it fades the overlay so it stays up until video
        // is actually on screen.
        exoPlayer.setVideoDebugListener(new VideoRendererEventListener() {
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
                hideOverlay();
            }

            @Override
            public void onVideoDisabled(DecoderCounters counters) {
            }
        });

        exoPlayer.prepare(loopingSource);

        // Wait for play() before starting playback
        exoPlayer.setPlayWhenReady(false);
    }

    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Pauses, stops and releases the player, then releases the cache; a released player cannot be
     * prepared again, so play after stop has no working player.
     */
    public void stop() {
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        exoPlayer.release();
        try {
            // A failure releasing the cache is ignored so the player view is still hidden.
            simpleCache.release();
        } catch (Exception e) {
            // Nothing more to do here; the view is not used again after stop().
        }
        // Besides stopping playback and releasing the player and cache, this hides the player view.
        exoPlayerView.setVisibility(View.GONE);
    }

    void hideOverlay() {
        // Fades the overlay from fully opaque to transparent with the default animator duration.
        ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0f).start();
    }

    /**
     * Every source created by this factory is the same cacheDataSource instance, so all reads go
     * through the cache.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return cacheDataSource;
            }
        };
    }

    private DataSource.Factory buildMyDataSourceFactory() {
        // Default upstream factory using the app package string as user agent, with its own
        // bandwidth meter.
        return new DefaultDataSourceFactory(getContext(), "la.blend.android", new DefaultBandwidthMeter());
    }

    public void setInstagramSharePopupListener(InstagramSharePopup.InstagramSharePopupListener instagramSharePopupListener) {
        this.instagramSharePopupListener = instagramSharePopupListener;
    }

}
