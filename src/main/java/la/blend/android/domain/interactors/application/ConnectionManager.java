/*
 * Tracks whether the device is online, over which network type, and the bandwidth class measured
 * by the connection-class library, and publishes changes on the default EventBus.
 * refreshConnectionInfo reads the active network from ConnectivityManager and posts a
 * ConnectionEvent only when the state moves into or out of OFFLINE. onBandwidthStateChange, called
 * by ConnectionClassManager once the constructor registers this object, posts a
 * ConnectionQualityStatusEvent when the quality class changes. Both paths read and write the same
 * plain fields that the public setters also change.
 */
package la.blend.android.domain.interactors.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ConnectionManager implements ConnectionClassManager.ConnectionClassStateChangeListener {

    private final String TAG = getClass().getSimpleName();

    public enum ConnectionState {
        UNKNOWN, CONNECTED, OFFLINE
    }

    public enum ConnectionType {
        NONE, WIFI, MOBILE
    }

    /**
     * Starts UNKNOWN, so a first refresh that finds a connection posts no event, while a first
     * refresh finding no network does post OFFLINE.
     */
    ConnectionState connectionState = ConnectionState.UNKNOWN;
    ConnectionType connectionType = ConnectionType.NONE;
    /**
     * Last quality class reported; onBandwidthStateChange compares against it to suppress repeats.
     */
    ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;
    ConnectivityManager connectivityManager;


    // region [[---------- Event Helper Methods ----------]]

    public class ConnectionQualityStatusEvent {
        double kbps;
        ConnectionQuality connectionQuality;
        ConnectionType connectionType;

        /**
         * Snapshot of quality, type and measured kbit/s at posting time; as a non-static inner
         * class each event also keeps a reference to its ConnectionManager.
         */
        public ConnectionQualityStatusEvent(ConnectionQuality connectionQuality, ConnectionType connectionType, double kbps) {
            this.connectionQuality = connectionQuality;
            this.connectionType = connectionType;
            this.kbps = kbps;
        }

        public double getKbps() {
            return kbps;
        }

        public ConnectionQuality getConnectionQuality() {
            return connectionQuality;
        }

        public ConnectionType getConnectionType() {
            return connectionType;
        }
    }

    /**
     * Posted by refreshConnectionInfo; its setters change only the event, never
     * ConnectionManager's own fields.
     */
    public class ConnectionEvent {
        ConnectionState connectionState;
        ConnectionType connectionType;

        public ConnectionState getConnectionState() {
            return connectionState;
        }

        public void setConnectionState(ConnectionState connectionState) {
            this.connectionState = connectionState;
        }

        public ConnectionType getConnectionType() {
            return connectionType;
        }

        public void setConnectionType(ConnectionType connectionType) {
            this.connectionType = connectionType;
        }

        public ConnectionEvent(ConnectionState connectionState, ConnectionType connectionType) {
            this.connectionState = connectionState;
            this.connectionType = connectionType;
        }
    }

    // endregion


    // region [[---------- Public Methods ----------]]


    @Inject
    public ConnectionManager(Context context) {
        // The service must be set before refreshConnectionInfo, which returns early while
        // connectivityManager is null; registering last means bandwidth callbacks start only after
        // the connection fields are filled.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshConnectionInfo();
        ConnectionClassManager.getInstance().register(this);
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void refreshConnectionInfo() {
        if (connectivityManager == null) {
            return;
        }

        // getActiveNetworkInfo returns null when no network is active, which is handled as
        // offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        boolean shouldPostEvent = false;

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            // Posts only on the OFFLINE to CONNECTED transition; UNKNOWN to CONNECTED and
            // CONNECTED to CONNECTED stay silent, even when the type flips between WIFI and
            // MOBILE.
            if (connectionState == ConnectionState.OFFLINE) {
                shouldPostEvent = true;
            }
            setConnectionState(ConnectionState.CONNECTED);
            // A connected network of any other type leaves connectionType at its previous value.
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                setConnectionType(ConnectionType.WIFI);
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                setConnectionType(ConnectionType.MOBILE);
            }
        } else {
            // UNKNOWN or CONNECTED turning OFFLINE posts once; further offline refreshes post
            // nothing.
            if (connectionState != ConnectionState.OFFLINE) {
                shouldPostEvent = true;
            }
            setConnectionState(ConnectionState.OFFLINE);
            setConnectionType(ConnectionType.NONE);
        }

        if (shouldPostEvent) {
            EventBus.getDefault().post(new ConnectionEvent(connectionState, connectionType));
        }
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality connectionQuality) {
        // Posts before storing so the comparison sees the old class; the event's speed is the
        // library's current download estimate in kbit/s.
        if (this.connectionQuality != connectionQuality) {
            EventBus.getDefault().post(new ConnectionQualityStatusEvent(connectionQuality, connectionType, getDownloadKBitsPerSecond()));
        }
        this.connectionQuality = connectionQuality;
    }

    public ConnectionQualityStatusEvent getConnectionQualityStatus() {
        // Builds a new snapshot on each call, so the values reflect the fields at call time.
        return new ConnectionQualityStatusEvent(connectionQuality, connectionType, getDownloadKBitsPerSecond());
    }

    public double getDownloadKBitsPerSecond() {
        return ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
    }

    // endregion

}
