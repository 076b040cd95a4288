// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (not served). The player is a renderer, which is not
// rebuilt here: it decodes and draws nothing. It goes through the states a real player reports,
// on the main looper, so the app's listeners run: prepare() -> buffering, then ready (the video
// renderer is enabled, its decoder initialized and the first frame "rendered"); with playWhenReady
// set, a single source then ends, while a LoopingMediaSource plays on until stop().
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private static final String DECODER_NAME = "stand-in";

    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private VideoRendererEventListener videoDebugListener;

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private DecoderCounters videoDecoderCounters;

    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            videoDecoderCounters = new DecoderCounters();
            if (videoDebugListener != null) {
                videoDebugListener.onVideoEnabled(videoDecoderCounters);
            }
            videoDecoderCounters.decoderInitCount++;
            if (videoDebugListener != null) {
                videoDebugListener.onVideoDecoderInitialized(DECODER_NAME, SystemClock.elapsedRealtime(), 0);
                // No surface is drawn on; the first frame counts as rendered once ready.
                videoDebugListener.onRenderedFirstFrame(null);
            }
            setPlaybackState(STATE_READY);
            scheduleEnd();
        }
    };

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            setPlaybackState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(TrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Starts (again) from the beginning of mediaSource; the states follow on the main looper. */
    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        disableVideo();
        this.mediaSource = mediaSource;
        setPlaybackState(STATE_BUFFERING);
        handler.post(readyRunnable);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // A paused player does not reach the end.
        handler.removeCallbacks(endRunnable);
        notifyListeners();
        scheduleEnd();
    }

    /** Stand-in only: the URI of the file last prepared (inside a loop too), or null once stopped. */
    public Uri getSourceUri() {
        MediaSource source = mediaSource instanceof LoopingMediaSource
                ? ((LoopingMediaSource) mediaSource).getChildSource() : mediaSource;
        return source instanceof ExtractorMediaSource ? ((ExtractorMediaSource) source).getUri() : null;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        disableVideo();
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
        videoDebugListener = null;
    }

    private void scheduleEnd() {
        if (playbackState == STATE_READY && playWhenReady
                && !(mediaSource instanceof LoopingMediaSource)) {
            handler.post(endRunnable);
        }
    }

    private void disableVideo() {
        if (videoDecoderCounters == null) {
            return;
        }
        videoDecoderCounters.decoderReleaseCount++;
        if (videoDebugListener != null) {
            videoDebugListener.onVideoDisabled(videoDecoderCounters);
        }
        videoDecoderCounters = null;
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
