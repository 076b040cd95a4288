/*
 * Locates the app's main expansion file, opens it and reads assets out of it.
 * expansionFilesDelivered checks each row of the xAPKS table against the file on storage by name
 * and exact byte size. getZipFile and getZipResourceFile open the file once and cache the handle
 * in a field, and the two getInputStream methods read a named entry through those cached handles,
 * returning null on any exception. unzipExpansion extracts the archive on a new thread, and
 * getAPKExpansionFiles lists the main and patch paths that exist for given versions.
 */
package la.blend.android.domain.interactors.apkextension;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.Constants;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import la.blend.android.GeniesApplication;
import la.blend.android.utils.ZipHelper;

public class APKExpansionManager {

    private static final String TAG = APKExpansionManager.class.getSimpleName();

    ZipFile zipFile;
    ZipResourceFile zipResourceFile;

    /**
     * One row of the expected-expansion table: whether it is the main file rather than a patch,
     * its version and its exact length in bytes.
     */
    private static class XAPKFile {

        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    // represents the set of expansion file(s)
    private static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true signifies a main file
                    100901, // the version of the file
                    750918267 // the length of the file in bytes
            ),
    };

    /**
     * Go through each of the Expansion APK files and check that it exists with the expected size.
     *
     * @return true if all expansion files are present
     */
    public boolean expansionFilesDelivered() {
        // Returns false at the first file that is missing or whose size differs; the final false
        // argument tells Helpers.doesFileExist not to delete a file of the wrong size.
        for (XAPKFile xf : xAPKS) {
            // Builds the expected name, for example main.100901.<package>.obb for the single main
            // row.
            String fileName = Helpers.getExpansionAPKFileName(GeniesApplication.getApplication(), xf.mIsMain, xf.mFileVersion);
            if (!Helpers.doesFileExist(GeniesApplication.getApplication(), fileName, xf.mFileSize, false)) {
                Log.e(TAG, "ExpansionAPKFile doesn't exist or has a wrong size (" + fileName + ").");
                return false;
            }
        }
        return true;
    }

    /**
     * Opens once and then returns the cached handle; after a failed open the field stays null, so
     * the next call tries again.
     */
    public ZipResourceFile getZipResourceFile() {
        if (zipResourceFile != null) {
            return zipResourceFile;
        }

        try {
            // Main version 100901 with patch version 0, so no patch file is opened; it is the same
            // number as the xAPKS row, so the file checked by expansionFilesDelivered is the one
            // opened here.
            zipResourceFile = APKExpansionSupport.getAPKExpansionZipResourceFile(GeniesApplication.getApplication(), 100901, 0);
            return zipResourceFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same caching rule as getZipResourceFile, but through java.util.zip.ZipFile; the handle stays
     * open in the field for later reads.
     */
    public ZipFile getZipFile() {
        if (zipFile != null) {
            return zipFile;
        }

        try {
            zipFile = APKExpansionSupport.getAPKExpansionZipFile(GeniesApplication.getApplication(), 100901, 0);
            return zipFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    public InputStream getInputStreamForZipFile(String file) {
        try {
            ZipFile intentFile = getZipFile();

            if (intentFile != null) {

                // getEntry returns null for an unknown name; getInputStream then throws, and the
                // catch below turns that into a null result.
                ZipEntry entry = intentFile.getEntry(file);
                InputStream inputStream = intentFile.getInputStream(entry);

                if (inputStream != null) {
                    return inputStream;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public InputStream getInputStreamForZipResourceFile(String file) {
        try {
            ZipResourceFile intentFile = getZipResourceFile();

            if (intentFile != null) {
                InputStream inputStream = intentFile.getInputStream(file);

                // A null stream from ZipResourceFile falls through to the final null return.
                if (inputStream != null) {
                    return inputStream;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void unzipExpansion() throws IOException {

        // Returns as soon as the thread starts; errors inside it are only printed, and its end is
        // only logged, so callers get no completion signal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "started unziping");

                // The target is an assetsZip folder under the app-specific external files
                // directory.
                String externalFilesDir = GeniesApplication.getApplication().getExternalFilesDir(null).getAbsolutePath() + "/assetsZip";

                try {
                    // Opens a fresh ZipResourceFile instead of the cached field, with the same
                    // version numbers.
                    ZipResourceFile zip = APKExpansionSupport.getAPKExpansionZipResourceFile(GeniesApplication.getApplication(), 100901, 0);

                    // Only the first entry is used, and only for the path of the archive it came
                    // from; an archive with no entries throws here and the catch below prints it.
                    ZipResourceFile.ZipEntryRO[] entries = zip.getAllEntries();

                    Log.e("", "zip[0].isUncompressed() : " + entries[0].isUncompressed());
                    Log.e("", "mFile.getAbsolutePath() : " + entries[0].mFile.getAbsolutePath());
                    Log.e("", "mFileName : " + entries[0].mFileName);
                    Log.e("", "mZipFileName : " + entries[0].mZipFileName);
                    Log.e("", "mCompressedLength : " + entries[0].mCompressedLength);
                    File unzipped = new File(externalFilesDir);

                    // Hands ZipHelper.unzip the path of the whole expansion archive together with
                    // the target folder.
                    ZipHelper.unzip(entries[0].mZipFileName, unzipped);

                    // Only checks that the folder exists afterwards, not what was written into it.
                    if (unzipped.exists()) {
                        Log.e("", "unzipped : " + unzipped.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "finished unziping");
            }
        }).start();
    }

    /**
     * Get the full path of all the obb files that exist in our externalstorage
     *
     * @param ctx
     * @param mainVersion downloaded main version
     * @param patchVersion downloaded patch version
     *        <p>
     * @return String[] containing paths of obb files it needs to find the versions specified
     */
    static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        // Unlike the other methods this one needs an explicit Context and takes both version
        // numbers from the caller.
        String packageName = ctx.getPackageName();
        Vector<String> ret = new Vector<String>();
        // With external storage not mounted nothing is looked up and an empty array is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Build the full path to the app's expansion files
            File root = Environment.getExternalStorageDirectory();
            // Constants.EXP_PATH is the library's obb subpath, joined directly to the storage root
            // and the package name.
            File expPath = new File(root.toString() + Constants.EXP_PATH + packageName);

            // for now we check the existance of the files
            if (expPath.exists()) {
                if (mainVersion > 0) {
                    // Example: mainVersion 100901 gives <expPath>/main.100901.<package>.obb; a
                    // version of 0 or less skips the lookup.
                    String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
                    File main = new File(strMainPath);
                    if (main.isFile()) {
                        ret.add(strMainPath);
                    }
                }
                if (patchVersion > 0) {
                    String strPatchPath = expPath + File.separator + "patch." + patchVersion + "." + packageName + ".obb";
                    File main = new File(strPatchPath);
                    // Only a path that names a regular file is added.
                    if (main.isFile()) {
                        ret.add(strPatchPath);
                    }
                }
            }
        }
        // The result lists main before patch and holds zero, one or two paths.
        String[] retArray = new String[ret.size()];
        ret.toArray(retArray);
        return retArray;
    }

}
