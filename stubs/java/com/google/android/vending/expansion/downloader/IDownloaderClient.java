// Stand-in for the Play APK-expansion downloader library's IDownloaderClient (not served): the
// callbacks of an app that follows a download. State values are those of the real library.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {

    int STATE_COMPLETED = 5;
    /** The licence check with Google Play refused the download. */
    int STATE_FAILED_UNLICENSED = 15;

    /** Called with the messenger of the download service once the client is connected. */
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
