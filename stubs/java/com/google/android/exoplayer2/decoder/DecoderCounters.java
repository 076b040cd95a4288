// Stand-in for ExoPlayer 2.x's DecoderCounters (not served): decoder statistics passed to
// onVideoEnabled/onVideoDisabled.
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {

    /** How many times a decoder was initialized. */
    public int decoderInitCount;
    /** How many times a decoder was released. */
    public int decoderReleaseCount;
}
