// Stand-in for ExoPlayer 2.x's LoadControl (not served): the buffering policy handed to
// ExoPlayerFactory. The stand-in player buffers nothing, so it declares no members.
package com.google.android.exoplayer2;

public interface LoadControl {
}
