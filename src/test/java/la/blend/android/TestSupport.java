package la.blend.android;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import la.blend.android.models.appuser.AppUser;
import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server on the port the app's settings name, waiting for
 * work that finishes on background threads, and a signed-up user.
 */
public final class TestSupport {

    public static final int PORT = 8099;

    private TestSupport() {
    }

    /** Waits up to two minutes for the port: test JVMs of other checkouts on this machine share it. */
    public static StandInServer startServer() {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return StandInServer.start(PORT);
            } catch (IllegalStateException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("Timed out waiting");
    }

    /** The first view of this type in the tree under root (root itself included), or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers a client on the server and verifies its number with the code it "sent". */
    public static AppUser signUp(StandInServer server, String number) {
        JsonObject registered = call("POST", "register", "{}", null);
        String token = registered.get("token").getAsString();
        JsonObject auth = call("POST", "auth", "{\"number\":\"" + number + "\"}", token);
        String requestId = auth.get("request_id").getAsString();
        JsonObject verified = call("POST", "verify", "{\"code\":\"" + server.codeFor(number)
                + "\",\"request_id\":\"" + requestId + "\"}", token);
        return new AppUser(verified.get("client_id").getAsString(), verified.get("token").getAsString(), true);
    }

    /** Stores the user as the app does after verify and builds the logged-in component. */
    public static void logIn(AppUser user) {
        GeniesApplication.getApplication().getUserManager().storeLocalUser(user);
        GeniesApplication.getApplication().getUserManager().localLogin();
    }

    private static JsonObject call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
