/*
 * Drives the welcome activity in edit mode against the local test server, playing the web page's
 * side of the message exchange itself. A user is signed up, marked accepted and given a saved
 * character through a PUT to the animator API, then logged in with the female model chosen. The
 * test answers the page's messages with pageSays and reads what the activity sent back through
 * lastUrl. It then picks another top on the wheel and presses Next. It checks the finish result,
 * the feed launch and the character the server now stores, and it stops the server in a finally
 * block even when an assertion fails.
 */
package la.blend.android.ui.builder;

import static la.blend.android.ui.builder.BuilderPage.lastUrl;
import static la.blend.android.ui.builder.BuilderPage.pageSays;
import static la.blend.android.ui.builder.BuilderPage.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.customviews.SeekArc;
import standin.StandInServer;

/**
 * Job 14, behind the expansion-file gate: an accepted user edits the genie saved on the animator;
 * Next saves it and the activity returns RESULT_OK to the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditGenieTest {

    @Test
    public void editsStoredGenieSavesAndReturns() throws Exception {
        // The server is stopped in the finally block below, so the connection it holds is released
        // whichever assertion fails.
        StandInServer server = TestSupport.startServer();
        try {
            AppUser user = TestSupport.signUp(server, "+15551230014");
            server.setStatus(user.getUserId(), "accepted");
            // The saved genie names only hair and shoes, so the later checks can tell a stored
            // item (hair_3 replacing hair_1) from a screen's first item (top_1).
            putCharacter(user, "{\"model\":\"female\",\"items\":["
                    + "{\"id\":\"hair_3\",\"parent_category\":{\"key\":\"hair\",\"id\":\"hair\"},\"tags\":[]},"
                    + "{\"id\":\"shoes_2\",\"parent_category\":{\"key\":\"shoes\",\"id\":\"shoes\"},\"tags\":[]}]}");
            TestSupport.logIn(user);
            // The page URL is expected to begin with model=female, which matches this stored
            // gender.
            GeniesApplication.getApplication().getUserManager().storeSelectedGender("female");
            // The EDIT_MODE extra opens the welcome activity on the saved genie, and setup() runs
            // it through create, start and resume.
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                            .putExtra(WelcomeActivity.EDIT_MODE, true)).setup().get();

            // The stored genie goes to the page; screens it doesn't name keep their first item.
            until(() -> lastUrl(welcome) != null && lastUrl(welcome).startsWith("http://localhost:8080/index.html?model=female&"));
            // The ready message is sent before the test waits for setInitialItems on the next
            // line.
            pageSays(welcome, "{\"type\":\"ready\"}");
            until(() -> lastUrl(welcome).contains("\"id\":\"setInitialItems\""));
            assertTrue(lastUrl(welcome).contains("\"id\":\"hair_3\"") && lastUrl(welcome).contains("\"id\":\"shoes_2\""));
            // Hair comes from the stored genie, so hair_1 must be absent, while the top screen,
            // which it doesn't name, falls back to top_1.
            assertTrue(lastUrl(welcome).contains("\"id\":\"top_1\"") && !lastUrl(welcome).contains("\"id\":\"hair_1\""));
            // A success reply with empty loaded and removed lists completes the setInitialItems
            // exchange.
            pageSays(welcome, "{\"type\":\"success\",\"id\":\"setInitialItems\",\"data\":{\"loaded\":[],\"removed\":[]}}");

            // Storage granted on the download stage: the builder opens (the file is still missing).
            BuilderPage.grantStorageOnDownloadStage(welcome);

            // Fourth top (the sector from 270 to 360 degrees), then Next.
            BuilderPage.pickCategory(welcome, "Top");
            // 315 degrees is the middle of the 270 to 360 sector, 45 degrees from either edge, so
            // a small rounding can't land on a neighbouring top.
            BuilderPage.touchWheel((SeekArc) welcome.findViewById(R.id.main_wheel), 315);
            // The first item of the first argument list must be top_4, which shows that the wheel
            // touch reached the page.
            until(() -> lastUrl(welcome).contains("rpc.loadBodyItems\",\"args\":[[{\"id\":\"top_4\""));
            BuilderPage.shownText(welcome.findViewById(R.id.toolbar), "Next").performClick();

            // The result code is read only after the activity is finishing, when it has been set.
            until(welcome::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
            assertEquals(FeedActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
            // The save reaches the server asynchronously, so the test polls for it, matching the
            // key=value text that String.valueOf gives the stored structure.
            until(() -> String.valueOf(server.client(user.getUserId()).get("character")).contains("id=top_4"));
            String saved = String.valueOf(server.client(user.getUserId()).get("character"));
            // The saved text doubles as the failure message, so a failing run shows what the
            // server holds.
            assertTrue(saved, saved.contains("model=female") && saved.contains("id=hair_3") && saved.contains("id=shoes_2") && !saved.contains("id=top_1"));
            // Saving from edit mode also leaves the server's boarded flag set to true.
            assertEquals(Boolean.TRUE, server.client(user.getUserId()).get("boarded"));
        } finally {
            server.stop();
        }
    }

    /**
     * Stores the character JSON on the server as the user's own, authorised with the user's login
     * token, and fails the test unless the reply is 200.
     */
    private static void putCharacter(AppUser user, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + TestSupport.PORT
                + "/animator/api/character/me").openConnection();
        c.setRequestMethod("PUT");
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + user.getLoginToken());
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply, so the character is stored
        // before the test goes on.
        assertEquals(200, c.getResponseCode());
    }
}
