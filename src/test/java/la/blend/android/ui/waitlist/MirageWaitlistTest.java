/*
 * Drives FeedActivity against one local test server that the whole class shares. Before each test
 * a new user signs up and logs in. A test may first give that user a code on the server through
 * direct HTTP calls (assignCode). It then opens the feed and walks the waitlist screens by
 * clicking and typing. Finally it checks both what the screens show and the client record the
 * server stored. The helpers find views in the activity held by the activity field, so openFeed
 * must run before any of them.
 */
package la.blend.android.ui.waitlist;

import static la.blend.android.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import standin.StandInServer;

/**
 * Job 16: the invite-code waitlist that FeedActivity shows over the feed to a logged-in user who
 * is not accepted yet. Codes and schools are the stand-in's seeds (resources/standin/mirage.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MirageWaitlistTest {

    /**
     * One server for the class: the feed's avatar retries run on timers that outlive a test, and
     * against a fresh server their old token would be answered 401, logging out the next test's
     * user. Each test uses its own phone number, codes and citizen numbers.
     */
    static StandInServer server;
    /**
     * Appended to a fixed prefix and raised once per test, so the first test's number ends in 1001
     * and the next one's in 1002.
     */
    static int nextPhone = 1001;

    AppUser user;
    FeedActivity activity;

    @BeforeClass
    public static void startServer() {
        // Started once before any test runs and stopped once after the last test.
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUpAndLogIn() {
        // The post-increment gives this test the current value and leaves the next value for the
        // next test.
        user = TestSupport.signUp(server, "+1555000" + nextPhone++);
        TestSupport.logIn(user);
    }

    @Test
    public void noCode_enterCodePickSchoolClaimNumber_youreIn() {
        openFeed();
        // Waits until the code-entry screen and every ancestor of it are visible.
        waitFor(() -> shown(R.id.mirage_waitlist_enter_code_view));

        enterCode("HELLO");
        RecyclerView schools = (RecyclerView) view(R.id.rv_communities);
        // Waiting for three rows makes sure the list is filled before its first row is clicked.
        waitFor(() -> shown(R.id.mirage_select_community_view) && schools.getChildCount() == 3);
        schools.getChildAt(0).performClick();   // Lincoln High

        waitFor(() -> shown(R.id.mirage_enter_citizen_number_view));
        // The pause inside type lets the field check the number, and the claim button shows only
        // after that check.
        type(R.id.et_citizen_nr, "42");
        waitFor(() -> shown(R.id.btn_claim_citizen_nr));
        assertEquals(activity.getString(R.string.number_available), text(R.id.tv_citizen_nr_availablity));
        view(R.id.btn_claim_citizen_nr).performClick();

        waitFor(() -> shown(R.id.mirage_waitlist_yourein_view));
        assertEquals("Citizen #42", text(R.id.tv_mirage_youre_in_status));
        assertEquals("Lincoln High", text(R.id.tv_mirage_youre_in_last_saved));
        assertEquals("Perk: none", text(R.id.tv_mirage_youre_in_next_perks));
        // The server record holds the code, the number as a string, the first row's school id and
        // an accepted status.
        Map<String, Object> client = server.client(user.getUserId());
        assertEquals("HELLO", client.get("invite_code"));
        assertEquals("42", client.get("citizen_number"));
        assertEquals("hs_1", client.get("highschool"));
        assertEquals("accepted", client.get("status"));
    }

    @Test
    public void codeAlreadyAssigned_goesStraightToYoureIn() {
        // The code is given before the feed opens, so the app's first load already finds it.
        assignCode("NUMB7", null, null);

        openFeed();
        waitFor(() -> shown(R.id.mirage_waitlist_yourein_view));
        assertEquals("Citizen #7", text(R.id.tv_mirage_youre_in_status));
        assertEquals("Roosevelt High", text(R.id.tv_mirage_youre_in_last_saved));
        // The code screen is skipped entirely.
        assertFalse(shown(R.id.mirage_waitlist_enter_code_view));
        // With no perk there is neither merch to claim nor an invite to send.
        assertFalse(shown(R.id.btn_mirage_youre_in_merch));
        assertFalse(shown(R.id.btn_mirage_youre_in_invite));
    }

    @Test
    public void invalidCode_showsErrorAndBindsNothing() {
        openFeed();
        waitFor(() -> shown(R.id.mirage_waitlist_enter_code_view));

        enterCode("NOPE1");
        // Only the prompt is awaited; the code screen is expected to stay up under it.
        waitFor(() -> shown(R.id.waitlist_prompt_view));
        assertTrue(texts(view(R.id.waitlist_prompt_view)).contains("Invalid code"));
        assertTrue(shown(R.id.mirage_waitlist_enter_code_view));
        // After a rejected code, no invite code is stored for the user.
        assertNull(server.client(user.getUserId()).get("invite_code"));
    }

    @Test
    public void merchPerk_formSendsAddressUnderItsKeys() {
        // This code carries the merch perk, so only the merch button shows.
        assignCode("MERCH", "31", "hs_1");
        openFeed();
        waitFor(() -> shown(R.id.btn_mirage_youre_in_merch));
        assertFalse(shown(R.id.btn_mirage_youre_in_invite));
        view(R.id.btn_mirage_youre_in_merch).performClick();
        waitFor(() -> shown(R.id.mirage_waitlist_merch_view));

        type(R.id.et_merch_name, "Ann Lee");
        type(R.id.et_merch_address_1, "1 Main St");
        type(R.id.et_merch_address_2, "Apt 2");
        type(R.id.et_merch_city, "Portland");
        // The state field opens a dialog that holds a search field and a list.
        view(R.id.et_merch_state).performClick();
        Dialog states = ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out its views before they are searched.
        ShadowLooper.idleMainLooper();
        // Typing part of a name narrows the list, so row 0 is then the match that the next
        // assertion reads back.
        findFirst(states.getWindow().getDecorView(), EditText.class).setText("oreg");
        ListView list = findFirst(states.getWindow().getDecorView(), ListView.class);
        // Lets the narrowed list update before its first row is clicked.
        ShadowLooper.idleMainLooper();
        list.performItemClick(null, 0, 0);
        assertEquals("Oregon", text(R.id.et_merch_state));
        type(R.id.et_merch_zip_code, "97201");
        view(R.id.btn_merch_submit).performClick();

        waitFor(() -> server.client(user.getUserId()).get("merch") != null);
        Map<?, ?> merch = (Map<?, ?>) server.client(user.getUserId()).get("merch");
        assertEquals("Ann Lee", merch.get("name"));
        // The two address lines are sent joined by one space under a single address key.
        assertEquals("1 Main St Apt 2", merch.get("address"));
        assertEquals("Portland", merch.get("city"));
        assertEquals("Oregon", merch.get("state_province"));
        assertEquals("97201", merch.get("zip"));
        // After submit the form closes, and the merch button stays hidden once the perk is used.
        waitFor(() -> !shown(R.id.mirage_waitlist_merch_view));
        assertFalse(shown(R.id.btn_mirage_youre_in_merch));
    }

    @Test
    public void invitePerk_downloadsImageToGalleryAndShares() throws Exception {
        // A number but no school; this code carries the invite perk.
        assignCode("INVIT", "8", null);
        openFeed();
        waitFor(() -> shown(R.id.mirage_waitlist_yourein_view));
        view(R.id.btn_mirage_youre_in_invite).performClick();
        waitFor(() -> shown(R.id.mirage_waitlist_invite_friend_view));
        view(R.id.btn_mirage_invite).performClick();

        // The image is downloaded before the share starts, so this waits for the share intent
        // itself.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The downloaded image is saved under Pictures/Genies on external storage, and only one
        // file is expected there.
        File[] downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Genies").listFiles();
        assertEquals(1, downloaded.length);
        // The shared URI must yield exactly the same bytes as the saved file.
        try (InputStream inGallery = activity.getContentResolver().openInputStream(image)) {
            assertArrayEquals(Files.readAllBytes(downloaded[0].toPath()), inGallery.readAllBytes());
        }
        assertNotNull(server.client(user.getUserId()).get("perk_invite"));   // the code the image carries
    }

    @Test
    public void requestCode_opensInstagramProfile() {
        openFeed();
        waitFor(() -> shown(R.id.mirage_waitlist_enter_code_view));
        // The link under the code fields opens the request-code screen straight away, with no
        // server call.
        view(R.id.tv_mirage_enter_code_dont_have).performClick();
        assertTrue(shown(R.id.mirage_waitlist_request_code_view));
        view(R.id.btn_mirage_request_code).performClick();

        // The profile link is started right away, with no wait.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://www.instagram.com/example_account/", profile.getDataString());
        // Asking for a code binds no code.
        assertNull(server.client(user.getUserId()).get("invite_code"));
    }

    // --- helpers ---

    void openFeed() {
        // setup takes the activity through create, start and resume; the helpers below read from
        // the new activity.
        activity = Robolectric.buildActivity(FeedActivity.class).setup().get();
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * A view counts as shown only if it and every ancestor up the tree are VISIBLE.
     */
    boolean shown(int id) {
        View v = view(id);
        while (v != null) {
            if (v.getVisibility() != View.VISIBLE) return false;
            // The walk stops at the first parent that is not a View, which is the window's root.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return true;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types into a field; a field that checks its text once typing pauses gets that pause. */
    void type(int id, String value) {
        ((TextView) view(id)).setText(value);
        // Advances the main looper's clock by 600 ms, running any check that waits for typing to
        // pause.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Types the code into the five one-letter fields, as the user does. */
    void enterCode(String code) {
        // The code must have at least five characters, or substring throws.
        int[] fields = {R.id.et_mirage_code_first_digit, R.id.et_mirage_code_second_digit,
                R.id.et_mirage_code_third_digit, R.id.et_mirage_code_fourth_digit, R.id.et_mirage_code_fifth_digit};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) view(fields[i])).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Gathers the text of every TextView in the tree, one per line, whether or not it is visible;
     * the result is used only for contains checks.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, or null if there is
     * none.
     */
    static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Before the app starts, gives the user a code and a citizen number on the server, as an
     * earlier session would, and keeps them waitlisted (the stand-in accepts a user on use).
     */
    void assignCode(String code, String number, String highschool) {
        // Checks the code, then uses it with the number and school, each sent as JSON null when
        // absent.
        mirage("GET", "invite_code/check/" + code, null);
        mirage("POST", "invite_code/use/" + code, "{\"number\":" + quoted(number) + ",\"highschool\":" + quoted(highschool) + "}");
        // Runs after use, because using the code changes the user's status.
        server.setStatus(user.getUserId(), "pending");
    }

    /**
     * Adds quotes without escaping, so "31" becomes "\"31\"" and null becomes the bare JSON null.
     */
    static String quoted(String s) {
        return s == null ? "null" : "\"" + s + "\"";
    }

    void mirage(String method, String path, String body) {
        try {
            // Calls the server directly on the test port under /mirage/, with no app code
            // involved.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + TestSupport.PORT + "/mirage/" + path).openConnection();
            c.setRequestMethod(method);
            // The logged-in user's token makes the server apply the call to this user.
            c.setRequestProperty("Authorization", "Bearer " + user.getLoginToken());
            if (body != null) {
                c.setRequestProperty("Content-Type", "application/json");
                // Output must be enabled before the stream is opened, or opening it throws.
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request; any status other than 200 fails the test.
            assertEquals(200, c.getResponseCode());
        } catch (Exception e) {
            // Turns checked network exceptions into a test failure.
            throw new AssertionError(e);
        }
    }
}
