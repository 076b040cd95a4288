/*
 * Drives one new user through the onboarding popup on a Robolectric WelcomeActivity backed by a
 * local StandInServer, from continue and registration through name, phone, verification code and
 * contacts sharing, until the waitlist shows. Each step is triggered through a view or a direct
 * permission callback. The test then waits on the user manager or on the server's stored client
 * record before idling the main looper, so that posted UI work runs. Each test starts a fresh
 * server with one address-book contact, and stop shuts the server down.
 */
package la.blend.android.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestContacts;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import standin.StandInServer;

/** Job 10: the onboarding popup after the builder's Done, up to the waitlist check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WelcomeOnboardingTest {

    /**
     * The full number the server files the verified client under; the test types only its national
     * part and expects the app to add +1.
     */
    private static final String NUMBER = "+15557654321";

    private StandInServer server;
    private WelcomeActivity activity;

    @Before
    public void start() {
        server = TestSupport.startServer();
        // The phone's address book: one friend.
        TestContacts.register();
        // The single contact that the final check expects to find uploaded under the verified
        // number.
        TestContacts.add("1", "Grace", "+1 555 222 3333");
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newUserNamesHimselfVerifiesHisPhoneSharesContactsAndReachesTheWaitlist() throws Exception {
        // Clicking continue registers a client, and its id, read from the user manager, is what
        // the later server lookups use.
        TestSupport.waitFor(() -> view(R.id.bt_continue).getVisibility() == View.VISIBLE);
        view(R.id.bt_continue).performClick();
        TestSupport.waitFor(() -> userManager().getClientId() != null);
        String clientId = userManager().getClientId();

        // Behind the expansion gate: what the builder's Done leads to.
        Method done = WelcomeActivity.class.getDeclaredMethod("showSaveOutfitDialog");
        // showSaveOutfitDialog is private and is reached by name, so renaming it breaks this test
        // only when it runs, not when it compiles.
        done.setAccessible(true);
        done.invoke(activity);
        // Runs main-looper tasks posted up to one second ahead, so popup transitions finish before
        // the popup is checked.
        idle(1000);
        View popup = view(R.id.onboarding_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());

        popup.findViewById(R.id.btn_accept_outfit_accept).performClick();
        idle(1000);
        popup.<EditText>findViewById(R.id.et_full_name).setText("Ada Lovelace");
        popup.findViewById(R.id.btn_enter_name_next).performClick();
        idle(1000);
        // Next with the phone field still empty must show the invalid-number error rather than
        // advance.
        popup.findViewById(R.id.btn_enter_phone_next).performClick();
        TestSupport.waitFor(() -> WelcomeLoginTest.shows(popup, "Invalid phone number"));
        idle(1000);
        ViewGroup pages = popup.findViewById(R.id.popup_content_container);
        // Counts the visible pages in the popup container; exactly one must show, so a failed
        // phone step may not leave two pages visible together.
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(popup.findViewById(R.id.et_phone_number).isShown());
        popup.<EditText>findViewById(R.id.et_phone_number).setText("5557654321");
        popup.findViewById(R.id.btn_enter_phone_next).performClick();
        // A stored country code of +1 plus the typed 5557654321 gives NUMBER; by this point the
        // name must also have reached the server, which the next line checks.
        TestSupport.waitFor(() -> "+1".equals(userManager().getUserCountrycode()));
        assertEquals("Ada Lovelace", server.client(clientId).get("fullname"));

        // Types the code the server issued for NUMBER into the popup's code input.
        WelcomeLoginTest.typeCode(popup, server.codeFor(NUMBER));
        TestSupport.waitFor(() -> userManager().getLocalUser() != null);
        idle(1000);
        // Verification must keep the client id from registration instead of creating another user.
        assertEquals(clientId, userManager().getLocalUser().getUserId());

        // Sliding the toggle should request READ_CONTACTS. Robolectric never answers that request,
        // so the test grants the permission and calls onRequestPermissionsResult itself with the
        // activity's request code.
        slideOn(popup.findViewById(R.id.btn_friend_toggle));
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(WelcomeActivity.CONTACTS_GIVE_FRIENDS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});

        TestSupport.waitFor(() -> !((List<?>) server.client(clientId).get("contacts")).isEmpty());
        TestSupport.waitFor(() -> view(R.id.just_created_genie_container).getVisibility() == View.VISIBLE);
        idle(1000);
        // The server now also finds the record by phone number, holding the same client id and
        // exactly the one registered contact.
        Map<String, Object> stored = server.client(NUMBER);
        assertEquals(clientId, stored.get("client_id"));
        assertEquals(1, ((List<?>) stored.get("contacts")).size());
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.waitlist_view).getVisibility());
    }

    /** Drags the friends toggle from its off end to its on end, as a finger does. */
    private static void slideOn(View toggle) {
        // The SeekBar is looked up inside the toggle view, and the touches go to it directly.
        SeekBar bar = TestSupport.find(toggle, SeekBar.class);
        int y = bar.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Down 2 px from the left edge, then moves to the middle and to 2 px short of the right
        // edge, then up: 50 ms apart, all at half height.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() - 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, bar.getWidth() - 2, y, 0));
        idle(500);
    }

    private static IUserManager userManager() {
        // Fetched from the application on each call, so a lookup always sees the manager's current
        // state.
        return GeniesApplication.getApplication().getUserManager();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due within that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
