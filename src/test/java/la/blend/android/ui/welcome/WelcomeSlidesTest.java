/*
 * Checks the welcome flow one stage per test: the intro video, continue and gender choice, the
 * topics screen, the expansion-download gate, and the loading overlay going away when the
 * connection drops. Setup builds a logged-out FeedActivity, checks that it starts WelcomeActivity,
 * and builds that activity from the same intent. The test object subscribes to EventBus to learn
 * when the onboarding video ends. The helpers chain: topicsShown runs continueRegistered, picks a
 * gender and grants storage to reach the three-topic list.
 */
package la.blend.android.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.welcome.WelcomeActivity;
import standin.StandInServer;

/** Jobs 4-7: the welcome slides, continue and gender, the topics screen and the expansion gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WelcomeSlidesTest {

    private StandInServer server;
    private WelcomeActivity activity;

    @Before
    public void start() {
        server = TestSupport.startServer();
        // Registered before either activity is built, so the video's end event cannot arrive
        // before a subscriber exists; stop unregisters it so that later tests' events never reach
        // this instance.
        EventBus.getDefault().register(this);
        // Logged out, the feed sends the user to the welcome flow.
        android.app.Activity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The intent the feed recorded is reused, so WelcomeActivity receives whatever extras the
        // feed put on it.
        android.content.Intent welcome = shadowOf(feed).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Set on the posting thread by onVideoFinished; it is never reset, because each test gets a
     * new instance.
     */
    private boolean videoFinished;

    @Subscribe
    public void onVideoFinished(FeedView.OnboardingVideoFinished event) {
        videoFinished = true;
    }

    @Test
    public void onboardingVideoPlaysThroughThenContinueAndLoginAppear() {
        FeedView feedView = activity.findViewById(R.id.feed_view);
        TestSupport.waitFor(() -> videoFinished);
        // Gives the continue and login buttons time to finish appearing, since their alpha must be
        // exactly 1.
        idle(600);

        // The current cell's scene URL points at the onboarding clip bundled in the app's assets.
        assertEquals("asset:///genies_onboarding_cut.mp4", feedView.getCurrentFeedCell().getGenieSceneStickerURL());
        assertEquals(1f, view(R.id.bt_continue).getAlpha(), 0f);
        assertEquals(View.VISIBLE, view(R.id.login_button).getVisibility());
        assertEquals(1f, view(R.id.login_button).getAlpha(), 0f);
    }

    @Test
    public void continueRegistersThenGenderIsStoredAndStorageAsked() {
        continueRegistered();

        assertEquals(View.VISIBLE, view(R.id.bt_male).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bt_female).getVisibility());
        String clientId = GeniesApplication.getApplication().getUserManager().getClientId();
        // Continue must have created a client record on the server under the id the app stored.
        assertNotNull(server.client(clientId));

        view(R.id.bt_female).performClick();

        // Choosing female stores it locally at once; the next step the app takes is asking for
        // write access to storage.
        assertEquals("female", GeniesApplication.getApplication().getUserManager().getStoredGender());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void topicsScreenShowsThreeTopicsAndATapStoresTheAge() {
        RecyclerView topics = topicsShown();

        assertEquals(3, topics.getAdapter().getItemCount());
        assertEquals("Who are you?", title());

        // Position 1 is the second topic, which is expected to send the age "college" for this
        // client to the server.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        String clientId = GeniesApplication.getApplication().getUserManager().getClientId();
        TestSupport.waitFor(() -> "college".equals(server.client(clientId).get("age")));
        idle(1000);

        // Once the age is stored, the topics stage is hidden.
        assertEquals(View.GONE, view(R.id.STAGE_3_BRAIN).getVisibility());
    }

    @Test
    public void withoutExpansionFileTheDownloadStartsAndTheLicenceCheckRefuses() {
        RecyclerView topics = topicsShown();
        // Tapping the first topic moves on to the expansion gate, which starts the downloader
        // service.
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(1000);

        // Robolectric records started services without running them: run the downloader as Android would.
        android.content.Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // The class is compared by name, so moving or renaming the service breaks this check.
        assertEquals("la.blend.android.domain.interactors.apkextension.APKExpansionDownloaderService",
                started.getComponent().getClassName());
        Robolectric.buildService(la.blend.android.domain.interactors.apkextension.APKExpansionDownloaderService.class, started)
                .create().startCommand(0, 1);
        idle(1000);

        // Refused: the user stays on the download stage, nothing downloaded and no way on.
        assertEquals(View.VISIBLE, view(R.id.DOWNLOAD_STAGE).getVisibility());
        // Progress stays at 0 because the download never began.
        assertEquals(0, activity.<ProgressBar>findViewById(R.id.pb_apk_expansion_download).getProgress());
        assertEquals("Create yourself", title());
        assertEquals(View.GONE, view(R.id.next_button).getVisibility());
        assertEquals(View.GONE, view(R.id.loading_overlay).getVisibility());
    }

    @Test
    public void goingOfflineWhileTheCharacterLoadsDropsTheLoadingOverlay() {
        activity.showCharacterLoadingDialog();
        // ConnectionEvent is an inner class and needs an enclosing ConnectionManager. The check
        // follows the post without idling, so the activity must react while post runs.
        EventBus.getDefault().post(new ConnectionManager(activity).new ConnectionEvent(
                ConnectionManager.ConnectionState.OFFLINE, ConnectionManager.ConnectionType.NONE));
        assertEquals(View.GONE, view(R.id.loading_overlay).getVisibility());
    }

    private void continueRegistered() {
        TestSupport.waitFor(() -> view(R.id.bt_continue).getVisibility() == View.VISIBLE);
        view(R.id.bt_continue).performClick();
        // Lets the click's posted work run before waiting for the client id that registration
        // stores.
        idle(500);
        TestSupport.waitFor(() -> GeniesApplication.getApplication().getUserManager().getClientId() != null);
    }

    private RecyclerView topicsShown() {
        continueRegistered();
        view(R.id.bt_male).performClick();
        // Robolectric does not deliver permission results, so storage is granted and the
        // activity's callback is called with its request code, as Android would do after the
        // dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(WelcomeActivity.STORAGE_PERMISSION_REQUEST_FOR_LOADING_APK_EXPANSION,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(1500);
        RecyclerView topics = activity.findViewById(R.id.brain_rv);
        // Requires all three items to be laid out as children, because the tests look up view
        // holders by adapter position.
        TestSupport.waitFor(() -> topics.getVisibility() == View.VISIBLE && topics.getChildCount() == 3);
        return topics;
    }

    private String title() {
        // Reads the screen title shown at the current stage.
        return activity.<android.widget.TextView>findViewById(R.id.title).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
