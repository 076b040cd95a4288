// Stand-in for ExoPlayer 2.x's Cache (not served), cut down to whole files: each key (a URI) is
// cached as one file, written by one holder of the key's lock at a time.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

public interface Cache {

    /** The complete cached file for key, or null; marks it as just used. */
    File getCachedFile(String key);

    /** Takes key's lock, waiting while another reader or writer holds it. */
    void startReadWrite(String key) throws InterruptedException;

    /** Takes key's lock if it is free; returns false when another holds it. */
    boolean startReadWriteNonBlocking(String key);

    /** Gives up key's lock. */
    void releaseHoleSpan(String key);

    /** A file to write key's content into while holding its lock; commitFile adds it to the cache. */
    File startFile(String key);

    /** Makes file (from startFile, fully written) the cached file of key. */
    void commitFile(String key, File file) throws IOException;
}
