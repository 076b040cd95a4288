// Stand-in for the Play APK-expansion downloader library's Helpers (not served): names expansion
// files and checks them on external storage, under Android/obb/<package>.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class Helpers {

    private Helpers() {
    }

    /** main.<version>.<package>.obb, or patch.<version>.<package>.obb. */
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** True when the file exists with fileSize bytes; a file of another size may be deleted. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize,
                                        boolean deleteFileOnMismatch) {
        File file = new File(generateSaveFileName(c, fileName));
        if (file.exists()) {
            if (file.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                file.delete();
            }
        }
        return false;
    }

    static String generateSaveFileName(Context c, String fileName) {
        return Environment.getExternalStorageDirectory().toString() + Constants.EXP_PATH
                + c.getPackageName() + File.separator + fileName;
    }
}
