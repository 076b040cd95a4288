// Stand-in for ExoPlayer 2.x's SimpleCache (not served): a cache folder holding one file per key,
// named from the key's SHA-1 with the ".exo" suffix (other files in the folder are left alone),
// with a lock per key and an evictor run after each file is added.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class SimpleCache implements Cache {

    private static final String SUFFIX = ".exo";

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final Set<String> lockedKeys = new HashSet<>();

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    @Override
    public File getCachedFile(String key) {
        File file = new File(cacheDir, fileName(key));
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized void startReadWrite(String key) throws InterruptedException {
        while (lockedKeys.contains(key)) {
            wait();
        }
        lockedKeys.add(key);
    }

    @Override
    public synchronized boolean startReadWriteNonBlocking(String key) {
        return lockedKeys.add(key);
    }

    @Override
    public synchronized void releaseHoleSpan(String key) {
        lockedKeys.remove(key);
        notifyAll();
    }

    @Override
    public File startFile(String key) {
        cacheDir.mkdirs();
        return new File(cacheDir, fileName(key) + ".tmp");
    }

    @Override
    public void commitFile(String key, File file) throws IOException {
        File cached = new File(cacheDir, fileName(key));
        if (!file.renameTo(cached)) {
            file.delete();
            throw new IOException("Cannot commit " + file + " to " + cached);
        }
        File[] cachedFiles = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(SUFFIX);
            }
        });
        evictor.onFileAdded(cachedFiles, cached);
    }

    /** Nothing to write back or close: each file is complete once committed. */
    public void release() {
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return name.append(SUFFIX).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
