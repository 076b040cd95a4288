// Stand-in for ExoPlayer 2.x's CacheUtil (not served): cache() reads a whole URI from the upstream
// source into the cache (skipping it when already cached), counting the bytes as it goes.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheUtil {

    private static final int BUFFER_SIZE = 128 * 1024;

    /** Progress of a cache() call, readable from other threads while it runs. */
    public static class CachingCounters {
        /** Bytes found in the cache already. */
        public volatile long alreadyCachedBytes;
        /** Bytes read from upstream into the cache. */
        public volatile long newlyCachedBytes;
        /** Length of the content, or -1 while unknown. */
        public volatile long contentLength = -1;

        public long totalCachedBytes() {
            return alreadyCachedBytes + newlyCachedBytes;
        }
    }

    private CacheUtil() {
    }

    public static void cache(DataSpec dataSpec, Cache cache, DataSource upstream,
                             CachingCounters counters) throws IOException, InterruptedException {
        String key = dataSpec.uri.toString();
        cache.startReadWrite(key);
        try {
            File cached = cache.getCachedFile(key);
            if (cached != null) {
                counters.alreadyCachedBytes = cached.length();
                counters.contentLength = cached.length();
                return;
            }
            long length = upstream.open(dataSpec);
            counters.contentLength = length;
            File file = cache.startFile(key);
            boolean complete = false;
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = upstream.read(buffer, 0, buffer.length)) != -1) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    output.write(buffer, 0, read);
                    counters.newlyCachedBytes += read;
                }
                complete = true;
            } finally {
                output.close();
                if (!complete) {
                    file.delete();
                }
            }
            cache.commitFile(key, file);
            if (length == -1) {
                counters.contentLength = counters.newlyCachedBytes;
            }
        } finally {
            upstream.close();
            cache.releaseHoleSpan(key);
        }
    }
}
