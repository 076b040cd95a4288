// Stand-in for ExoPlayer 2.x's CacheDataSource (not served): reads a URI from its cached file when
// there is one; otherwise reads it from the upstream source and writes the bytes to the cache as
// they pass, committing the file when the end of input is read (a resource longer than
// maxCacheFileSize is passed through without caching). FLAG_BLOCK_ON_CACHE waits while another
// reader holds the key; without it, the read bypasses the cache.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Caches only whole resources under one lock per URI, whereas the library caches byte ranges as
 * separate spans.
 */
public final class CacheDataSource implements DataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;

    private final Cache cache;
    private final DataSource upstream;
    private final int flags;
    private final long maxCacheFileSize;

    private String lockedKey;
    private InputStream cachedInput;
    private boolean upstreamOpened;
    private File writeFile;
    private OutputStream writeOutput;
    private long bytesWritten;

    public CacheDataSource(Cache cache, DataSource upstream, int flags, long maxCacheFileSize) {
        this.cache = cache;
        this.upstream = upstream;
        this.flags = flags;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String key = dataSpec.uri.toString();
        if ((flags & FLAG_BLOCK_ON_CACHE) != 0) {
            try {
                cache.startReadWrite(key);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        } else if (!cache.startReadWriteNonBlocking(key)) {
            upstreamOpened = true;
            return upstream.open(dataSpec);
        }
        lockedKey = key;

        File cached = cache.getCachedFile(key);
        if (cached != null) {
            releaseLock();
            cachedInput = new FileInputStream(cached);
            return cached.length();
        }

        long length;
        try {
            upstreamOpened = true;
            length = upstream.open(dataSpec);
            // A resource longer than maxCacheFileSize is not cached at all here; the library
            // instead splits it across several cache files of at most that size.
            if (length == -1 || length <= maxCacheFileSize) {
                writeFile = cache.startFile(key);
                writeOutput = new FileOutputStream(writeFile);
                bytesWritten = 0;
            } else {
                releaseLock();
            }
        } catch (IOException e) {
            close();
            throw e;
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (cachedInput != null) {
            return readLength == 0 ? 0 : cachedInput.read(buffer, offset, readLength);
        }
        int read = upstream.read(buffer, offset, readLength);
        if (writeOutput != null) {
            if (read == -1) {
                writeOutput.close();
                writeOutput = null;
                cache.commitFile(lockedKey, writeFile);
                writeFile = null;
                releaseLock();
            } else if (bytesWritten + read > maxCacheFileSize) {
                abandonWrite();
                releaseLock();
            } else {
                writeOutput.write(buffer, offset, read);
                bytesWritten += read;
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (cachedInput != null) {
                cachedInput.close();
            }
            if (upstreamOpened) {
                upstream.close();
            }
        } finally {
            cachedInput = null;
            upstreamOpened = false;
            // A partly written file is deleted on close here, where the library keeps the bytes
            // already written as a cached span.
            abandonWrite();
            releaseLock();
        }
    }

    /** Drops a partly written cache file. */
    private void abandonWrite() throws IOException {
        if (writeOutput != null) {
            writeOutput.close();
            writeOutput = null;
        }
        if (writeFile != null) {
            writeFile.delete();
            writeFile = null;
        }
    }

    private void releaseLock() {
        if (lockedKey != null) {
            cache.releaseHoleSpan(lockedKey);
            lockedKey = null;
        }
    }
}
