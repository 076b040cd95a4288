/*
 * Broadcast receiver that makes ConnectionManager re-read the network state whenever it fires.
 */
package la.blend.android.domain.interactors.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;

public class ConnectionReceiver extends BroadcastReceiver {

    @Inject
    ConnectionManager connectionManager;

    boolean shouldLog = false;
    final String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ((GeniesApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // Injection just above must run first because only the app component sets
        // connectionManager; it runs again on each broadcast.
        connectionManager.refreshConnectionInfo();
    }
}
