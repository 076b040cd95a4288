// Stand-in for the Play APK-expansion downloader library's Constants (not served).
package com.google.android.vending.expansion.downloader;

public final class Constants {

    /** Folder of the expansion files, under external storage, followed by the package name. */
    public static final String EXP_PATH = "/Android/obb/";

    private Constants() {
    }
}
