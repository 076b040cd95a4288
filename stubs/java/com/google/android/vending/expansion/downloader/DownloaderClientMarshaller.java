// Stand-in for the Play APK-expansion downloader library's DownloaderClientMarshaller (not served):
// starts the download service when the expansion file is missing, and connects clients to it.
// Clients connected through IStub.connect are kept in a static list; the download service reports
// its state to them through notifyClients, and a client that connects later gets the last state
// when it registers (IDownloaderService.onClientUpdated). All messages run on the main looper.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloaderClientMarshaller {

    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONSERVICECONNECTED = 12;

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    private static final String EXTRA_PENDING_INTENT = "EPI";

    private static final List<Messenger> sClients = new ArrayList<>();
    /** The last state the download service reported; 0 until it reports one. */
    private static int sServiceState;

    /** The download service's end: answers a registering client with the current state. */
    private static final Messenger sServiceMessenger = new Messenger(new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what != DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
                        return false;
                    }
                    if (sServiceState != 0 && msg.replyTo != null) {
                        sendState(msg.replyTo, sServiceState);
                    }
                    return true;
                }
            }));

    /**
     * Returns NO_DOWNLOAD_REQUIRED when the main expansion file for the app's version code is on
     * external storage. Otherwise starts serviceClass, which checks the licence, and returns
     * LVL_CHECK_REQUIRED. Without a licence response the expected size is unknown, so any
     * non-empty file counts.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
                                                     Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        String fileName = Helpers.getExpansionAPKFileName(context, true, packageInfo.versionCode);
        if (new File(Helpers.generateSaveFileName(context, fileName)).length() > 0) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(intent);
        return LVL_CHECK_REQUIRED;
    }

    /** As above, with the notification's PendingIntent carried in an alarm's intent. */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                     Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        PendingIntent pendingIntent = notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
        return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> downloaderService) {
        return new IStub() {
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            switch (msg.what) {
                                case MSG_ONDOWNLOADSTATE_CHANGED:
                                    client.onDownloadStateChanged(msg.arg1);
                                    return true;
                                case MSG_ONSERVICECONNECTED:
                                    client.onServiceConnected(msg.replyTo);
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    }));

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                if (!sClients.contains(messenger)) {
                    sClients.add(messenger);
                }
                Message message = Message.obtain(null, MSG_ONSERVICECONNECTED);
                message.replyTo = sServiceMessenger;
                send(messenger, message);
            }

            @Override
            public void disconnect(Context c) {
                sClients.remove(messenger);
            }
        };
    }

    /** Called by the download service: records newState and tells every connected client. */
    public static void notifyClients(int newState) {
        sServiceState = newState;
        for (Messenger client : sClients) {
            sendState(client, newState);
        }
    }

    private static void sendState(Messenger client, int newState) {
        send(client, Message.obtain(null, MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
    }

    private static void send(Messenger messenger, Message message) {
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
