/*
 * Each test starts a fresh server, signs up and logs in one user, and may set that user's status
 * on the server. It then builds WelcomeActivity and reaches the waitlist through reachWaitlist.
 * That helper opens the outfit dialog by reflection and taps accept, which makes the activity
 * check the status. Tests then fill in and tap the container that matches the status. Finally they
 * check what the server stored and which containers are visible. The tests cover a user with no
 * status, a pending user, a rejected user, an accepted user, and a status check that fails.
 */
package la.blend.android.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import standin.StandInServer;

/** Job 13: the classic waitlist, shown by the status the server gives the client. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WaitlistTest {

    /**
     * The same number in every test is safe here because each test gets its own new server.
     */
    private static final String NUMBER = "+15553334444";

    private StandInServer server;
    private AppUser user;
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;

    @Before
    public void start() {
        // A new server per test, stopped in stop.
        server = TestSupport.startServer();
        user = TestSupport.signUp(server, NUMBER);
        TestSupport.logIn(user);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newUserSendsInstagramSchoolAndGraduationYear() {
        reachWaitlist(null);
        // With no status set, the genie container with the sign-up form shows.
        TestSupport.waitFor(() -> view(R.id.just_created_genie_container).getVisibility() == View.VISIBLE);

        this.<EditText>view(R.id.et_waitlist_instagram).setText("ada.codes");
        this.<EditText>view(R.id.et_waitlist_school).setText("Hill Valley High");
        // The graduation field opens an AlertDialog holding a NumberPicker.
        view(R.id.et_waitlist_gratuadion).performClick();
        AlertDialog years = (AlertDialog) ShadowDialog.getLatestDialog();
        // Next year, taken from the clock when the test runs, so the value differs from year to
        // year.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        TestSupport.find(years.getWindow().getDecorView(), NumberPicker.class).setValue(next);
        years.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's result reach the field before it is read.
        idle(500);
        assertEquals(String.valueOf(next), this.<EditText>view(R.id.et_waitlist_gratuadion).getText().toString());
        view(R.id.btn_send_instagram).performClick();

        TestSupport.waitFor(() -> view(R.id.waitlist_pending_container).getVisibility() == View.VISIBLE);
        Map<String, Object> stored = server.client(user.getUserId());
        assertEquals("ada.codes", stored.get("ig_handle"));
        assertEquals("Hill Valley High", stored.get("school"));
        assertEquals(String.valueOf(next), stored.get("graduation_year"));
        assertEquals("pending", stored.get("status"));
        // Sending the form moves the user to pending and hides the form.
        assertEquals(View.GONE, view(R.id.just_created_genie_container).getVisibility());
    }

    @Test
    public void pendingUserInvitesFriendsThenSavesTheGeniePhoto() throws Exception {
        reachWaitlist("pending");
        TestSupport.waitFor(() -> view(R.id.waitlist_pending_container).getVisibility() == View.VISIBLE);
        assertEquals("We're on a mission to bring genies to everyone.", this.<TextView>view(R.id.waitlist_review_top_tv).getText().toString());

        view(R.id.btn_waitlist_invite_friends).performClick();
        // The invite is a send intent with some text; the test checks only that the text is not
        // empty.
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        // Back from the SMS app: the status is checked again and the save button is offered.
        controller.pause().resume();
        // The save button appears only after the status check that runs on resume.
        TestSupport.waitFor(() -> view(R.id.btn_waitlist_download).getVisibility() == View.VISIBLE);
        assertEquals("Your genie is being prepared.", this.<TextView>view(R.id.waitlist_review_top_tv).getText().toString());

        // The first tap, with no permission yet, only asks for storage access.
        view(R.id.btn_waitlist_download).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with the request code the activity checks,
        // and the second tap then starts the save.
        activity.onRequestPermissionsResult(WelcomeActivity.STORAGE_PERMISSION_FROM_WAITLIST_DOWNLOAD,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        view(R.id.btn_waitlist_download).performClick();

        // The builder page draws the genie; its script answers the app's getCharacterPNG call.
        WebView page = TestSupport.find(view(R.id.character_builder_view), WebView.class);
        // Saving works by loading a page URL that calls getCharacterPNG.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("getCharacterPNG"));
        // Stands in for the page's script by calling the bridge's postMessage through reflection,
        // with a success message whose image is a PNG data URL.
        Object bridge = shadowOf(page).getJavascriptInterface("androidInterface");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class, String.class);
        postMessage.invoke(bridge, "{\"type\":\"success\",\"data\":{\"image\":\"data:image/png;base64," + png() + "\"}}", "");
        idle(500);

        assertEquals("Your genie was saved to your photos.", this.<TextView>view(R.id.tv_meantime).getText().toString());
        assertEquals(View.GONE, view(R.id.btn_waitlist_download).getVisibility());
        // Exactly one file is saved under Pictures/Genies.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Genies").listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void rejectedUserSendsAnAppeal() {
        reachWaitlist("rejected");
        TestSupport.waitFor(() -> view(R.id.waitlist_rejected_container).getVisibility() == View.VISIBLE);

        this.<EditText>view(R.id.et_rejection_appeal).setText("I build robots, please let me in");
        view(R.id.btn_send_appeal).performClick();

        TestSupport.waitFor(() -> view(R.id.waitlist_pending_container).getVisibility() == View.VISIBLE);
        assertEquals("I build robots, please let me in", server.client(user.getUserId()).get("comment"));
        assertEquals("pending", server.client(user.getUserId()).get("status"));
        // The appeal moves the user back to pending and hides the rejected view.
        assertEquals(View.GONE, view(R.id.waitlist_rejected_container).getVisibility());
    }

    @Test
    public void acceptedAndNotifiedUserGoesToTheFeed() {
        reachWaitlist("accepted");

        // An accepted user is sent on to FeedActivity, and the welcome activity finishes.
        TestSupport.waitFor(() -> activity.isFinishing());
        Intent feed = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(View.GONE, view(R.id.waitlist_view).getVisibility());
    }

    @Test
    public void failedStatusCheckOffersARetry() {
        // The server is stopped after the outfit dialog opens but before accept, so the status
        // check that accept starts fails.
        reachWaitlist(null, () -> server.stop());

        TestSupport.waitFor(() -> WelcomeLoginTest.shows(view(R.id.feed_prompt_view), "Failed to load. Tap to retry."));
    }

    /** The builder's Done, then the outfit accepted: a logged-in user goes to the waitlist check. */
    private void reachWaitlist(String status) {
        reachWaitlist(status, () -> { });
    }

    /**
     * Order matters: the status is set first so the activity's check sees it. The private dialog
     * method is invoked, the looper idles so the dialog shows, the hook runs, accept is clicked,
     * and the looper idles again for the check.
     */
    private void reachWaitlist(String status, Runnable beforeAccept) {
        // A null status leaves the status the server gave at sign-up.
        if (status != null) {
            server.setStatus(user.getUserId(), status);
        }
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        activity = controller.get();
        try {
            Method done = WelcomeActivity.class.getDeclaredMethod("showSaveOutfitDialog");
            done.setAccessible(true);
            done.invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle(1000);
        beforeAccept.run();
        view(R.id.btn_accept_outfit_accept).performClick();
        idle(1000);
    }

    private static String png() {
        // A 4 by 4 bitmap encoded as PNG, then as Base64 with NO_WRAP so no line breaks end up
        // inside the JSON string.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
