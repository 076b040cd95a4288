package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedShareTest {
    StandInServer server;
    ActivityController<FeedActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void sharesThePostsSticker() {
        FeedScreens.user(server, "+15551230001", "accepted");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup();
        FeedActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 0);

        // The headline image and the downloaded video go to FFmpeg, whose binary cannot run on
        // this machine: as after any FFmpeg failure, the share goes on with the output file.
        activity.findViewById(R.id.share_first_button).performClick();
        TestSupport.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The sticker video went into the gallery, which hands out the content Uri shared.
        Uri video = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        try (Cursor row = activity.getContentResolver().query(video, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(row.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)).matches("Genies_[0-9a-f]+\\.mp4"));
        }
    }
}
