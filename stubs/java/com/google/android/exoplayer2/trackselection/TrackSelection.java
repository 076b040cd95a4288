// Stand-in for ExoPlayer 2.x's TrackSelection (not served): the chosen tracks of one renderer.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /** Makes track selections for a track selector. */
    interface Factory {
    }
}
