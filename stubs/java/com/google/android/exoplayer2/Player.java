// Stand-in for ExoPlayer 2.6-2.7's Player (not served): playback states and the state listener.
package com.google.android.exoplayer2;

public interface Player {

    /** No media prepared, or stopped. */
    int STATE_IDLE = 1;
    /** Prepared, not yet able to play. */
    int STATE_BUFFERING = 2;
    /** Able to play; plays when playWhenReady is true. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** Told on the main thread whenever playWhenReady or the playback state changes. */
    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    int getPlaybackState();

    void stop();

    void release();
}
