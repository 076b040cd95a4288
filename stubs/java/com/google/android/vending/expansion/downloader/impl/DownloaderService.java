// Stand-in for the Play APK-expansion downloader library's impl.DownloaderService (not served).
// The real service first asks Google Play's licensing service (LVL, with the app's public key and
// salt) whether this install may download its expansion files, and where from. Google Play is not
// here, so that check always refuses: each start reports STATE_FAILED_UNLICENSED to the connected
// clients and stops. Nothing is downloaded, no file is made, and the key is never used.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {

    /** The app's licensing public key (base64), from the Play console. */
    public abstract String getPublicKey();

    /** The salt of the licence response's obfuscator. */
    public abstract byte[] getSALT();

    /** The receiver that restarts the download when its alarm fires. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The licence check cannot reach Google Play: refused.
        DownloaderClientMarshaller.notifyClients(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
