/*
 * Collects every ConnectionEvent posted on the default EventBus into a list while a helper swaps
 * the shadow ConnectivityManager's active network and sends the connectivity broadcast. The test
 * compares list sizes before and after each change, so events posted before it starts do not
 * affect the outcome. Setup and teardown pair register with unregister on the shared bus.
 */
package la.blend.android.domain.interactors.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's CONNECTIVITY_CHANGE broadcast reaches the manifest's ConnectionReceiver, which
 * refreshes the app's ConnectionManager; only OFFLINE/CONNECTED changes are posted.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionReceiverTest {

    private final List<ConnectionManager.ConnectionEvent> events = new ArrayList<>();
    private ConnectivityManager connectivityManager;

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(ConnectionManager.ConnectionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The active network is set before the broadcast so the receiver reads the new state; idling
     * the main looper delivers the broadcast before the caller asserts.
     */
    private void networkChangesTo(boolean connected, int type) {
        // Subtype 0 and isAvailable true in every call; only the connected state and the type
        // vary.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivityManager).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void broadcastsPostOnlyOfflineAndReconnectChanges() {
        networkChangesTo(false, ConnectivityManager.TYPE_WIFI);
        assertEquals(ConnectionManager.ConnectionState.OFFLINE, events.get(events.size() - 1).getConnectionState());
        // Later counts are taken relative to this one.
        int before = events.size();

        networkChangesTo(true, ConnectivityManager.TYPE_WIFI);
        // Going from offline to connected on Wi-Fi posts exactly one event.
        assertEquals(before + 1, events.size());
        assertEquals(ConnectionManager.ConnectionState.CONNECTED, events.get(before).getConnectionState());
        assertEquals(ConnectionManager.ConnectionType.WIFI, events.get(before).getConnectionType());

        // Wi-Fi to mobile while connected updates the type silently.
        networkChangesTo(true, ConnectivityManager.TYPE_MOBILE);
        assertEquals(before + 1, events.size());
        // The first receiver the app registers for this action is taken as the ConnectionReceiver;
        // its connectionManager shows that the type was stored without an event.
        ConnectionReceiver receiver = (ConnectionReceiver) shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).get(0);
        assertEquals(ConnectionManager.ConnectionType.MOBILE, receiver.connectionManager.getConnectionType());
    }
}
