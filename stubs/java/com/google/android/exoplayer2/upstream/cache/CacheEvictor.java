// Stand-in for ExoPlayer 2.x's CacheEvictor (not served): decides which cached files to delete.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface CacheEvictor {

    /** Called after added joined the cache, which now holds cachedFiles; deletes files to drop. */
    void onFileAdded(File[] cachedFiles, File added);
}
