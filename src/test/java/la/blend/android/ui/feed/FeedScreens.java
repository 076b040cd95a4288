package la.blend.android.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import standin.StandInServer;

/**
 * Base of the feed tests: the stand-in server, the feed activity opened as its intent starts it,
 * and reading what the feed screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class FeedScreens {
    StandInServer server;
    ActivityController<FeedActivity> controller;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void closeFeedAndStopServer() {
        // Unregisters the activity and its views from the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        server.stop();
    }

    FeedActivity openFeed() {
        controller = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup();
        return controller.get();
    }

    /** Opens the feed and swipes past the welcome sticker to the first of the server's five posts. */
    FeedActivity openFeedAtFirstPost() {
        FeedActivity activity = openFeed();
        swipePastWelcomeSticker(waitForPosts(activity));
        return activity;
    }

    /** The feed's pager, once it holds more than one page. */
    static ViewPager waitForPosts(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        return pager;
    }

    /** Swiping past the welcome sticker drops it, leaving the five posts with the first shown. */
    static void swipePastWelcomeSticker(ViewPager pager) {
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 0);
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
        SimpleExoPlayerView view = TestSupport.find(activity.findViewById(R.id.feed_exoplayer), SimpleExoPlayerView.class);
        Uri uri = view.getPlayer().getSourceUri();
        return uri == null ? "" : uri.toString();
    }
}
