// Stand-in for ExoPlayer 2.x's Format (not served): the media format passed to
// VideoRendererEventListener.onVideoInputFormatChanged. The stand-in player decodes nothing, so it
// never makes one; the type exists for the listeners the app implements.
package com.google.android.exoplayer2;

public final class Format {

    private Format() {
    }
}
