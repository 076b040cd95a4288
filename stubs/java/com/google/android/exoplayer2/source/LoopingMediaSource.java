// Stand-in for ExoPlayer 2.x's LoopingMediaSource (not served): repeats its child source without
// end, so a player prepared with it never reaches the ended state.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    public MediaSource getChildSource() {
        return childSource;
    }
}
