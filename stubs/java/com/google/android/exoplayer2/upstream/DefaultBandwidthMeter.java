// Stand-in for ExoPlayer 2.x's DefaultBandwidthMeter (not served): the default bandwidth meter.
// Nothing reads an estimate from it, so it measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
