package la.blend.android.ui.feed;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import standin.StandInServer;

/** Reads what the feed screen shows. */
final class FeedScreens {

    private FeedScreens() {
    }

    /**
     * A signed-up user with a saved genie (so the toolbar has its avatar) whom the server put on
     * the waitlist with this status, logged in on the device.
     */
    static AppUser user(StandInServer server, String number, String status) {
        AppUser user = TestSupport.signUp(server, number);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + TestSupport.PORT
                    + "/animator/api/character/me").openConnection();
            c.setRequestMethod("PUT");
            c.setRequestProperty("Authorization", "Bearer " + user.getLoginToken());
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("{\"model\":\"female\",\"items\":[{\"id\":\"hair_1\",\"parent_category\":{\"key\":\"hair\"}}]}"
                        .getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new AssertionError("character not saved: " + c.getResponseCode());
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        server.setStatus(user.getUserId(), status);
        TestSupport.logIn(user);
        return user;
    }

    /** The video the feed's player was last given, or "". */
    static String playing(Activity activity) {
        SimpleExoPlayerView view = find(activity.findViewById(R.id.feed_exoplayer), SimpleExoPlayerView.class);
        Uri uri = view.getPlayer().getSourceUri();
        return uri == null ? "" : uri.toString();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
