/*
 * Bundles what sharing a feed post needs: the feed cell, an ExoPlayer cache data source, a custom
 * and a default headline bitmap, and a video file that is supplied later through setVideoFile. It
 * also works out where shared files go. getOutputFilePath joins the folder from getFilesFolderPath
 * with a name built from getUid. Each folder getter creates its directory as a side effect of
 * being called. No call order is enforced, and getVideoFile returns null until setVideoFile has
 * run.
 */
package la.blend.android.models.feed;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.File;

import la.blend.android.GeniesApplication;
import la.blend.android.utils.Util;

public class PostShareInfo {

    File videoFile;
    IFeedCellModel feedCell;
    CacheDataSource cacheDataSource;
    private String uid;
    Bitmap customHeadlineBitmap;
    Bitmap defaultHeadlineBitmap;

    public PostShareInfo(IFeedCellModel feedCell, CacheDataSource cacheDataSource, Bitmap customHeadlineBitmap, Bitmap defaultHeadlineBitmap) {
        this.feedCell = feedCell;
        this.cacheDataSource = cacheDataSource;
        this.customHeadlineBitmap = customHeadlineBitmap;
        this.defaultHeadlineBitmap = defaultHeadlineBitmap;
    }

    public IFeedCellModel getFeedCell() {
        return feedCell;
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public CacheDataSource getCacheDataSource() {
        return cacheDataSource;
    }

    /**
     * Hashes the cell's UID with Util.SHA1. If the cell is null, the hash throws, or the result is
     * null, it falls back to the current time in milliseconds. In those cases two calls can return
     * different values, so getOutputFilePath may name a different file on each call.
     */
    public String getUid() {
        String result = null;
        try {
            if (feedCell != null) {
                result = Util.SHA1(feedCell.getUID());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = String.valueOf(System.currentTimeMillis());
        }

        if (result == null) {
            result = String.valueOf(System.currentTimeMillis());
        }

        return result;
    }

    public String getFilesFolderPath() {
        // Tries the shared Pictures directory first and falls back to the app's external files
        // directory when that call returns null.
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (path != null) {
            path = new File(path + File.separator + "Genies" + File.separator);
            if (!path.exists()) {
                // The mkdirs result is ignored, so the returned path can point to a directory that
                // was not created.
                path.mkdirs();
            }

            // The returned path always ends in a separator, so callers can append a file name
            // directly, as getOutputFilePath does.
            return path.getPath() + File.separator;
        }


        path = new File(GeniesApplication.getApplication().getExternalFilesDir(null) + File.separator + "Genies" + File.separator);
        if (!path.exists()) {
            path.mkdirs();
        }

        return path.getPath() + File.separator;
    }

    public String getTempFilesFolderPath() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (path != null) {
            // Uses the same layout as getFilesFolderPath plus one subfolder per cell, named by
            // feedCell.getId(). feedCell must be non-null here, because this method has no null
            // check as getUid does.
            path = new File(path + File.separator + "Genies" + File.separator + feedCell.getId() + File.separator);
            if (!path.exists()) {
                path.mkdirs();
            }

            return path.getPath() + File.separator;
        }

        path = new File(GeniesApplication.getApplication().getExternalFilesDir(null) + File.separator + "Genies" + File.separator + feedCell.getId() + File.separator);
        if (!path.exists()) {
            path.mkdirs();
        }

        return path.getPath() + File.separator;
    }

    public String getOutputFilePath() {
        // For a folder path F (ending in a separator) and a uid h, the result is F + the fixed
        // prefix + h + ".mp4".
        return getFilesFolderPath() + "Genies_" + getUid() + ".mp4";
    }

    public Bitmap getCustomHeadlineBitmap() {
        return customHeadlineBitmap;
    }

    public Bitmap getDefaultHeadlineBitmap() {
        return defaultHeadlineBitmap;
    }
}
