// Stand-in for the Play APK-expansion zip library's APKExpansionSupport (not served): opens the
// app's expansion files (main.<v>.<package>.obb, patch.<v>.<package>.obb) found under
// Android/obb/<package> on external storage. Both methods return null when no file is there. As
// the app's copy expects, getAPKExpansionZipFile returns a java.util.zip.ZipFile: that of the main
// file, or of the patch file when there is no main file.
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class APKExpansionSupport {

    private static final String EXP_PATH = "/Android/obb/";

    public static ZipFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion)
            throws IOException {
        List<String> files = getAPKExpansionFiles(ctx, mainVersion, patchVersion);
        return files.isEmpty() ? null : new ZipFile(files.get(0));
    }

    /** The main file, with the patch file's entries over it. */
    public static ZipResourceFile getAPKExpansionZipResourceFile(Context ctx, int mainVersion,
                                                                 int patchVersion) throws IOException {
        ZipResourceFile resourceFile = null;
        for (String path : getAPKExpansionFiles(ctx, mainVersion, patchVersion)) {
            if (resourceFile == null) {
                resourceFile = new ZipResourceFile(path);
            } else {
                resourceFile.addPatchFile(path);
            }
        }
        return resourceFile;
    }

    /** Paths of the existing files, main first; a version of 0 or less is not looked for. */
    private static List<String> getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        String packageName = ctx.getPackageName();
        List<String> paths = new ArrayList<>();
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return paths;
        }
        File expPath = new File(Environment.getExternalStorageDirectory() + EXP_PATH + packageName);
        if (mainVersion > 0) {
            File main = new File(expPath, "main." + mainVersion + "." + packageName + ".obb");
            if (main.isFile()) {
                paths.add(main.getPath());
            }
        }
        if (patchVersion > 0) {
            File patch = new File(expPath, "patch." + patchVersion + "." + packageName + ".obb");
            if (patch.isFile()) {
                paths.add(patch.getPath());
            }
        }
        return paths;
    }
}
