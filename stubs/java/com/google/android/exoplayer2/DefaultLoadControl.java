// Stand-in for ExoPlayer 2.x's DefaultLoadControl (not served): the default buffering policy.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
