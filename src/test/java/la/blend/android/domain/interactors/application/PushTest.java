/*
 * Feeds RemoteMessages straight into a GeniesPushManager service and checks the notifications it
 * posts. A general push shows its title. A friend push whose number matches a stored contact's
 * phone hash shows that contact's name in place of the hash. assertShown checks the text, the
 * channel and the tap intent for a given notification id.
 */
package la.blend.android.domain.interactors.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import la.blend.android.TestSupport;
import la.blend.android.models.application.contacts.ContactModel;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void generalAndFriendPushesShowNotificationsThatOpenTheFeed() throws Exception {
        GeniesPushManager push = Robolectric.buildService(GeniesPushManager.class).create().get();

        // The general notification is checked without waiting, so it must already exist when
        // onMessageReceived returns.
        push.onMessageReceived(new RemoteMessage("sender", data("type", "general", "title", "New stories today"), null));
        assertShown(7, "New stories today");

        // The app's Room DB holds the device contacts by phone hash (Room refuses the main thread).
        final ContactModel contact = new ContactModel();
        contact.setFirstName("Ada");
        contact.setLastName("Lovelace");
        contact.setPhoneHash("hash42");
        // Joining before the push ensures the contact row is written before the lookup runs.
        Thread insert = new Thread(() -> push.contactsDao.insertAll(new ArrayList<>(java.util.Collections.singletonList(contact))));
        insert.start();
        insert.join();

        push.onMessageReceived(new RemoteMessage("sender",
                data("type", "friend", "title", "A friend joined", "number", "hash42", "text", "hash42 joined"), null));
        // This notification is polled for rather than checked at once, so it may be posted after
        // onMessageReceived returns.
        TestSupport.waitFor(() -> shadowOf(notifications).getNotification(2) != null);
        assertShown(2, "Ada Lovelace joined");
    }

    private void assertShown(int id, String text) {
        Notification n = shadowOf(notifications).getNotification(id);
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("channel exists", notifications.getNotificationChannel(n.getChannelId()));
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FeedActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("started_from"));
    }

    private static Map<String, String> data(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are taken in pairs, key then value; an odd count makes keyValues[i + 1] run
        // past the end and throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }
}
