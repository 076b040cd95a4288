/*
 * Starts the app's screens under Robolectric against a StandInServer that is created before each
 * test and stopped after it, and checks where they lead. The launcher screen loads the landing
 * page unless the server's app state sends it to GeniesWorldAvailableActivity. An accepted,
 * logged-in user sees the server's posts in the feed, a logged-out feed hands over to
 * WelcomeActivity, and the server's force-update flag opens ForceUpdateActivity. Users are created
 * on the server and logged in through TestSupport before the feed is built.
 */
package la.blend.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.forceupdate.ForceUpdateActivity;
import la.blend.android.ui.activities.forceupdate.GeniesWorldAvailableActivity;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Resolves the launcher intent from the package manager, checks that it targets
     * MirageWelcomeActivity, and runs that activity through setup with it, so each call gives a
     * fresh, resumed screen.
     */
    private MirageWelcomeActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MirageWelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MirageWelcomeActivity.class, launcher).setup().get();
    }

    @Test
    public void launchShowsLandingPageUnlessTheFlagSaysOtherwise() {
        final MirageWelcomeActivity activity = launch();
        final WebView web = activity.findViewById(R.id.mirage_webview);
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://landing.example", shadowOf(web).getLastLoadedUrl());

        // Changing the app state after the first launch affects only the next one.
        server.setAppState("genies_world");
        final MirageWelcomeActivity again = launch();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(GeniesWorldAvailableActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appStateArrivingAfterTheScreenIsGoneOpensNothing() {
        server.setAppState("genies_world");
        // The server answers nothing while its lock is held, so the screen goes before the flag comes.
        synchronized (server) {
            // The screen is built and destroyed while the lock is held, so its request is still
            // unanswered when it goes.
            Robolectric.buildActivity(MirageWelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MirageWelcomeActivity.class)).setup().pause().stop().destroy();
        }
        // After the lock is released, a fresh launch must still open GeniesWorldAvailableActivity.
        final MirageWelcomeActivity again = launch();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(GeniesWorldAvailableActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The null second read shows no further start was recorded, so the destroyed screen's late
        // answer opened nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void feedShowsTheServersPostsForAnAcceptedUser() {
        AppUser user = TestSupport.signUp(server, "+15551230001");
        // The user is marked accepted on the server before logging in and before the feed is
        // built.
        server.setStatus(user.getUserId(), "accepted");
        TestSupport.logIn(user);

        final Activity feed = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup().get();
        // The adapter is checked for by polling after setup, so the view tree is searched again
        // until it appears.
        TestSupport.waitFor(() -> feedAdapter(feed.getWindow().getDecorView()) != null);
        List<String> titles = new ArrayList<>();
        for (IFeedCellModel cell : feedAdapter(feed.getWindow().getDecorView()).getFeedCells()) {
            titles.add(cell.getArticleTitle());
        }
        // The first page is the app's own sticker intro; the server's first page of posts follows.
        assertEquals(Arrays.asList("City opens its first floating park", "Summer festival announces its lineup",
                "Underdogs win the final in overtime", "Library extends weekend hours", "Band releases a surprise album"),
                titles.subList(1, titles.size()));
    }

    @Test
    public void loggedOutFeedOpensWelcome() {
        // With no login, the Welcome start and finishing are checked right after setup, without
        // waiting.
        Activity feed = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup().get();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feed.isFinishing());
    }

    @Test
    public void forceUpdateHeaderOpensForceUpdate() {
        AppUser user = TestSupport.signUp(server, "+15551230002");
        TestSupport.logIn(user);
        // The user is not marked accepted here; only the force-update flag is set.
        server.setForceUpdate(true);

        Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup();
        // The start is read from the application's shadow, not from the feed activity's.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ForceUpdateActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree for the first ViewPager whose adapter is a
     * FeedPagerAdapter; null means none is there yet, which the callers poll on.
     */
    private static FeedPagerAdapter feedAdapter(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof FeedPagerAdapter) {
            return (FeedPagerAdapter) ((ViewPager) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FeedPagerAdapter found = feedAdapter(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
