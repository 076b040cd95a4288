/*
 * Holds one lazily created instance that wires together ExoPlayer's caching and track selection: a
 * 30 MiB least-recently-used disk cache in the app's cache directory, upstream sources that report
 * throughput to one shared bandwidth meter, cache-backed sources built on demand, and an adaptive
 * track selector driven by that meter. Field initializers run top to bottom, so the meter must
 * exist before the upstream factory reads it. preCache fills the same cache from a background
 * thread while a timer polls its progress and reports at most one outcome to a listener.
 */
package la.blend.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import la.blend.android.GeniesApplication;

public class ExoplayerUtils {
    private static final String TAG = "ExoplayerUtils";
    /**
     * Created on the first getInstance call; every later call returns this object, so all callers
     * share one cache and one track selector.
     */
    static ExoplayerUtils instance;

    public static ExoplayerUtils getInstance()
    {
        if (instance == null)
        {
            instance = new ExoplayerUtils();
        }

        return instance;
    }

    /**
     * Must stay above the fields that call buildMyDataSourceFactory during construction, because
     * that method reads this meter; declared lower, it would still be null then.
     */
    DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
    /**
     * The anonymous factory reads simpleCache, cacheFlags and cacheSize only when createDataSource()
     * is called, not here, so those fields are already set by the time anyone asks for a source.
     */
    DataSource.Factory cacheDataSourceFactory = buildCacheDataSourceFactory();
    ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, used both as the evictor's total limit and as the
     * maximum cache file size given to CacheDataSource.
     */
    long cacheSize = 30 * 1024 * 1024;
    LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
    File cacheDir = GeniesApplication.getApplication().getCacheDir();
    SimpleCache simpleCache = new SimpleCache(cacheDir, evictor);
    /**
     * One upstream source created once and wrapped by the shared cacheDataSource, whereas the
     * factory gives each caller a fresh upstream source.
     */
    DataSource dataSource = buildMyDataSourceFactory().createDataSource();
    int cacheFlags = CacheDataSource.FLAG_BLOCK_ON_CACHE;
    CacheDataSource cacheDataSource = new CacheDataSource(simpleCache, dataSource, cacheFlags, cacheSize);

    BandwidthMeter bandwidthMeter = defaultBandwidthMeter;
    /**
     * Track choice adapts to throughput measured by this meter, which is the same instance as
     * defaultBandwidthMeter.
     */
    TrackSelection.Factory videoTrackSelectionFactory =
            new AdaptiveTrackSelection.Factory(bandwidthMeter);
    TrackSelector trackSelector =
            new DefaultTrackSelector(videoTrackSelectionFactory);

    public DataSource.Factory buildCacheDataSourceFactory ()
    {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // Each call builds a new CacheDataSource over a new upstream source, but all of
                // them read and write the one simpleCache.
                return new CacheDataSource(simpleCache, buildMyDataSourceFactory().createDataSource(), cacheFlags, cacheSize);
            }
        };
    }



    /**
     * Upstream sources send the package name as user agent and report transfer speed to
     * defaultBandwidthMeter, which also steers adaptive track selection.
     */
    private DataSource.Factory buildMyDataSourceFactory() {
        return new DefaultDataSourceFactory(
                GeniesApplication.getApplication().getApplicationContext(),
                "la.blend.android",
                defaultBandwidthMeter
        );
    }

    /**
     * The check, cancel and clear happen under the array's lock, so when the download thread and
     * the polling task race, at most one of them gets true and calls the listener; every later
     * call returns false.
     */
    private static boolean cancelTimer(Timer[] timer) {
        synchronized (timer) {
            if (timer[0] == null) {
                return false;
            }
            timer[0].cancel();
            timer[0] = null;
            return true;
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public TrackSelector getTrackSelector() {
        return trackSelector;
    }

    public DataSource.Factory getCacheDataSourceFactory() {
        return cacheDataSourceFactory;
    }

    public ExtractorsFactory getExtractorsFactory() {
        return extractorsFactory;
    }

    public SimpleCache getSimpleCache() {
        return simpleCache;
    }

    public CacheDataSource getCacheDataSource() {
        return cacheDataSource;
    }

    public void preCache (String url, PreCacheListener preCacheListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A one-element array lets the anonymous thread and timer task clear the timer while the
        // local stays effectively final; the array also serves as the lock.
        Timer[] timer = {new Timer()};

        Uri uri = Uri.parse(url);
        DataSpec dataSpec = new DataSpec(uri);
        long startTime = Util.getUnixTimestamp();
        CacheUtil.CachingCounters cachingCounters = new CacheUtil.CachingCounters();
        Thread cacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A separate bandwidth meter keeps pre-cache traffic out of the meter that
                    // guides playback track selection.
                    DefaultDataSource source = new DefaultDataSourceFactory(
                            GeniesApplication.getApplication().getApplicationContext(),
                            "la.blend.android",
                            new DefaultBandwidthMeter()
                    ).createDataSource();

                    // Writes into the singleton's cache, so sources from getCacheDataSourceFactory
                    // find this content later. Nothing in the timer path interrupts this thread,
                    // so after a timeout it keeps downloading.
                    CacheUtil.cache(dataSpec, ExoplayerUtils.getInstance().getSimpleCache(), source, cachingCounters);
                } catch (IOException e) {
                    if (cancelTimer(timer) && preCacheListener != null) {
                        preCacheListener.onFail();
                    }
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    if (cancelTimer(timer) && preCacheListener != null) {
                        preCacheListener.onFail();
                    }
                    e.printStackTrace();
                } catch (Exception e) {
                    if (cancelTimer(timer) && preCacheListener != null) {
                        preCacheListener.onFail();
                    }
                    e.printStackTrace();
                }

            }
        });

        // Polls at once and then every 100 milliseconds until one branch cancels the timer.
        timer[0].scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Once the timestamp has moved more than 3000 past startTime, the attempt is
                // reported as failed even if the download is still running.
                if (Util.getUnixTimestamp() - startTime > 3000)
                {
                    if (cancelTimer(timer) && preCacheListener != null) {
                        preCacheListener.onFail();
                    }
                    return;
                }

                // Example: 600 of 1200 bytes cached gives 50.0, so nothing fires; only when cached
                // bytes equal the content length does this reach exactly 100.0 and onSuccess fire.
                double percentage = (cachingCounters.totalCachedBytes() * 100.0 / cachingCounters.contentLength);
                if (percentage == 100.0)
                {
                    if (cancelTimer(timer) && preCacheListener != null) {
                        preCacheListener.onSuccess(url);
                    }
                }
            }
        }, 0, 100);
        // Started only now: a download that fails at once cancels the timer, which then could not
        // be scheduled.
        cacheThread.start();
    }

    public interface PreCacheListener {
        void onSuccess(String url);
        void onFail();
    }
}
