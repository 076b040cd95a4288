/*
 * Receives the downloader library's alarm broadcasts and asks it to start
 * APKExpansionDownloaderService if a download is still needed; any exception is printed and
 * dropped so the broadcast completes.
 */
package la.blend.android.domain.interactors.apkextension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class DownloaderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, APKExpansionDownloaderService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
