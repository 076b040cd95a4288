/*
 * Opens the welcome activity so that its local HTTP server runs, then makes three plain GET
 * requests to it. The page request checks the status, the open CORS header and the postMessage
 * call in its body. The model request checks that its JSON matches the app's asset text for text.
 * A path absent from both assets and expansion file must give 410 with the body "error". The
 * finally block closes the activity and stops the test server whether or not the checks pass.
 */
package la.blend.android.ui.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import la.blend.android.TestSupport;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import standin.StandInServer;

/**
 * Job 8: the welcome presenter starts the local server on port 8080; it serves the page and the
 * model files from the app's assets and everything else from the expansion file, which is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Test
    public void servesPageAndModelsFromAssetsAndGoneWithoutExpansionFile() throws Exception {
        StandInServer server = TestSupport.startServer();
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup();
        try {
            // Nothing is sent until getResponseCode is called on the returned connection.
            HttpURLConnection page = get("/index.html");
            assertEquals(200, page.getResponseCode());
            assertEquals("*", page.getHeaderField("Access-Control-Allow-Origin"));
            assertTrue(text(page.getInputStream()).contains("androidInterface.postMessage"));

            HttpURLConnection model = get("/model/male/current/male.json");
            assertEquals(200, model.getResponseCode());
            assertEquals("application/json", model.getContentType());
            // The asset is read through the same text helper, so the comparison is on UTF-8 text.
            assertEquals(text(RuntimeEnvironment.getApplication().getAssets().open("www/model/male/current/male.json")),
                    text(model.getInputStream()));

            HttpURLConnection missing = get("/model/male/hats.png");
            assertEquals(410, missing.getResponseCode());
            // The body of a 410 reply comes from getErrorStream, because HttpURLConnection's
            // getInputStream throws for error statuses.
            assertEquals("error", text(missing.getErrorStream()));
        } finally {
            welcome.pause().stop().destroy();
            server.stop();
        }
    }

    /**
     * Only builds the connection; nothing goes out until its response is read.
     */
    private static HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
    }

    /**
     * Reads the stream to its end in 8 KB chunks, closes it and decodes the bytes as UTF-8, so a
     * partly read stream is never compared.
     */
    private static String text(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream; with a non-empty buffer it never returns 0
        // before then.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
