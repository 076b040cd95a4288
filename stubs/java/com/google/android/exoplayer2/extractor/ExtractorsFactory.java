// Stand-in for ExoPlayer 2.x's ExtractorsFactory (not served): makes the container parsers of an
// ExtractorMediaSource. The stand-in player parses nothing, so it declares no members.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
