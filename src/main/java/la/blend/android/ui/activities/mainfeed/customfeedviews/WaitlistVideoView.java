/*
 * Plays a looping video from a URL inside an embedded player view, and keeps an overlay over it
 * until the first frame renders, then fades that overlay out. The player is tied to window
 * attachment. Detaching releases it and sets playerReleased. Reattaching builds a new player and,
 * if a video was set up and not stopped, replays it through setupVideo with the saved URL and
 * listener. setupVideo relies on the player view bound in init(), so it can only run after
 * construction.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import la.blend.android.R;
import la.blend.android.utils.ExoplayerUtils;

public class WaitlistVideoView extends RelativeLayout {


    @BindView(R.id.instagram_exoplayer_view_overlay)
    View overlayView;

    @BindView(R.id.simple_exoplayer_waitlist)
    GeniesExoplayerView exoPlayerView;

    /**
     * Replaced by a new instance in onAttachedToWindow after a release, so a reference taken
     * earlier may point to a released player.
     */
    SimpleExoPlayer exoPlayer;

    /**
     * Set on detach and cleared on reattach; tells onAttachedToWindow whether the current player
     * has been released.
     */
    private boolean playerReleased;
    /**
     * Kept for replay after reattach. Null means there is nothing to restore, either because
     * setupVideo was never called or because stop() cleared it.
     */
    private String lastVideoUrl;
    private OnVideoShownListener lastOnVideoShownListener;

    BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
    TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

    public WaitlistVideoView(Context context) {
        super(context);

        // Each constructor builds its own player before init(), using the track selector from the
        // shared ExoplayerUtils instance.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), ExoplayerUtils.getInstance().getTrackSelector(), new DefaultLoadControl());

        init();
    }

    public WaitlistVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), ExoplayerUtils.getInstance().getTrackSelector(), new DefaultLoadControl());

        init();
    }

    @SuppressWarnings("unused")
    public WaitlistVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), ExoplayerUtils.getInstance().getTrackSelector(), new DefaultLoadControl());

        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_waitlist_video, this, true);

        ButterKnife.bind(this);
    }

    /**
     * Can be called again for a new URL. It points the view at the current player, replaces the
     * debug listener and prepares the new looping source, which discards whatever was playing
     * before. Playback starts as soon as the player is ready.
     */
    public void setupVideo(final String videoUrl, final OnVideoShownListener onVideoShownListener) {
        lastVideoUrl = videoUrl;
        lastOnVideoShownListener = onVideoShownListener;
        exoPlayerView.setUseController(false);
        exoPlayerView.setVisibility(View.VISIBLE);
        exoPlayerView.setGravity(GeniesExoplayerView.VideoGravity.TOP);
        // The video fills the width and keeps its aspect ratio, and the gravity set above anchors
        // it to the top.
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        Uri videoURI = Uri.parse(videoUrl);
        // Reads through the cache data source factory from ExoplayerUtils. The two trailing nulls
        // mean no event handler and no listener for load events.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoURI,
                ExoplayerUtils.getInstance().getCacheDataSourceFactory(),
                ExoplayerUtils.getInstance().getExtractorsFactory(), null, null);
        // The wrapper repeats the single source indefinitely, so the video restarts at its end
        // without any code here.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);

        // Needed on every call, because after a detach and reattach the player may be a new
        // instance.
        exoPlayerView.setPlayer(exoPlayer);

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

            // The listener is the one passed to this setupVideo call, and it can fire again after
            // a later setupVideo. The whole view is made visible and the overlay faded only at
            // this point.
            @Override
            public void onRenderedFirstFrame(Surface surface) {
                if (onVideoShownListener != null) {
                    onVideoShownListener.onVideoShown();
                }
                setVisibility(View.VISIBLE);
                hideOverlay();
            }

            @Override
            public void onVideoDisabled(DecoderCounters counters) {

            }
        });
        exoPlayer.prepare(loopingMediaSource);
        exoPlayer.setPlayWhenReady(true);
    }

    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Clearing lastVideoUrl means a later detach and reattach will not restart this video. The
     * player itself stays alive until detach.
     */
    public void stop() {
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.stop();
        exoPlayerView.setVisibility(GONE);
        lastVideoUrl = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Example: a detach releases the player and sets the flag. On reattach a new player is
        // created and, if lastVideoUrl is still set, setupVideo runs again with the same URL and
        // listener. The first attach after construction skips all of this because the flag starts
        // false.
        if (playerReleased) {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), ExoplayerUtils.getInstance().getTrackSelector(), new DefaultLoadControl());
            playerReleased = false;
            if (lastVideoUrl != null) {
                setupVideo(lastVideoUrl, lastOnVideoShownListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A released player cannot be used again, which is why onAttachedToWindow creates a new
        // one when this flag is set.
        exoPlayer.release();
        playerReleased = true;
        super.onDetachedFromWindow();
    }

    void hideOverlay() {
        // Only alpha changes, with the default animator duration. The overlay stays in the layout
        // and keeps its space, invisible at alpha 0.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0f);
        fadeOut.start();
    }

    /**
     * Callback passed to setupVideo; it is told when the first video frame has been rendered.
     */
    public interface OnVideoShownListener {
        void onVideoShown();
    }
}
