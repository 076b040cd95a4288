// Stand-in for com.google.firebase:firebase-messaging FirebaseMessagingService (not served): a
// service the app extends to handle incoming messages; the host delivers each one by calling
// onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
