// Stand-in for the Play APK-expansion downloader library's IDownloaderService (not served): the
// requests a client sends to the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {

    /** Registers the client's messenger with the service, which answers with its current state. */
    void onClientUpdated(Messenger clientMessenger);
}
