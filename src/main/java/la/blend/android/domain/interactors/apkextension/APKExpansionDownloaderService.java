/*
 * Configures the downloader library's expansion-file service with the salt, the alarm receiver
 * class and the licensing public key it asks subclasses for.
 */
package la.blend.android.domain.interactors.apkextension;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class APKExpansionDownloaderService extends DownloaderService {
    // Placeholder salt; supply the app's own bytes
    public static final byte[] SALT = new byte[]{1, 2, 3, 4, 5, //
            6, 7, 8, 9, 10, 11, //
            12, 13, 14, 15, 16, 17, 18, //
            19, 20};


    @Override
    public byte[] getSALT() {
        return SALT;
    }

    /**
     * Names DownloaderAlarmReceiver so the library's alarms come back to this service through that
     * receiver.
     */
    @Override
    public String getAlarmReceiverClassName() {
        return DownloaderAlarmReceiver.class.getName();
    }

    @Override
    public String getPublicKey() {
        return "YOUR_LICENSE_PUBLIC_KEY_BASE64";
    }
}
