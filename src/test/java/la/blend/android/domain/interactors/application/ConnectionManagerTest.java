package la.blend.android.domain.interactors.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    private final List<ConnectionManager.ConnectionEvent> events = new ArrayList<>();
    private ConnectivityManager connectivityManager;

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

    private void setNetwork(boolean connected, int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivityManager).setActiveNetworkInfo(info);
    }

    @Test
    public void postsOnlyOfflineAndReconnectTransitions() {
        setNetwork(false, ConnectivityManager.TYPE_WIFI);
        ConnectionManager manager = new ConnectionManager(RuntimeEnvironment.getApplication());
        assertEquals(1, events.size());
        assertEquals(ConnectionManager.ConnectionState.OFFLINE, events.get(0).getConnectionState());

        setNetwork(true, ConnectivityManager.TYPE_WIFI);
        manager.refreshConnectionInfo();
        assertEquals(2, events.size());
        assertEquals(ConnectionManager.ConnectionState.CONNECTED, events.get(1).getConnectionState());
        assertEquals(ConnectionManager.ConnectionType.WIFI, events.get(1).getConnectionType());

        // Wi-Fi to mobile while connected updates the type silently.
        setNetwork(true, ConnectivityManager.TYPE_MOBILE);
        manager.refreshConnectionInfo();
        assertEquals(2, events.size());
        assertEquals(ConnectionManager.ConnectionType.MOBILE, manager.getConnectionType());
    }
}
