// Stand-in for ExoPlayer 2.x's LeastRecentlyUsedCacheEvictor (not served): deletes the least
// recently used files (by last-modified time, which SimpleCache renews on each use) until the cache
// holds at most maxBytes. The file just added is kept.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void onFileAdded(File[] cachedFiles, File added) {
        long total = 0;
        for (File file : cachedFiles) {
            total += file.length();
        }
        File[] oldestFirst = cachedFiles.clone();
        Arrays.sort(oldestFirst, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : oldestFirst) {
            if (total <= maxBytes) {
                return;
            }
            long length = file.length();
            if (!file.equals(added) && file.delete()) {
                total -= length;
            }
        }
    }
}
