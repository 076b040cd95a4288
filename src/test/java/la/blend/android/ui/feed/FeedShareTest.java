package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

public class FeedShareTest extends FeedScreens {

    @Test
    public void aStickerFFmpegCannotRenderIsNotShared() {
        FeedScreens.user(server, "+15551230001", "accepted");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedActivity activity = openFeedAtFirstPost();

        // The headline image and the downloaded video go to FFmpeg, whose binary cannot run on
        // this machine, so no sticker video is made. Each try, the first and the next, tells the
        // user that sharing failed; no empty gallery item goes to the chooser.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            activity.findViewById(R.id.share_first_button).performClick();
            TestSupport.waitFor(() -> activity.getString(R.string.feed_share_failed).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aFailedRenderIsReportedOnce() {
        FeedScreens.user(server, "+15551230001", "accepted");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedActivity activity = openFeedAtFirstPost();
        ShadowToast.reset();
        activity.findViewById(R.id.share_first_button).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        ShadowLooper.idleMainLooper();
        // FFmpeg's failure ends the share: no sticker result follows it.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theShareMenuComesBackOnAPostReachedWhileItSlidesAway() {
        FeedScreens.user(server, "+15551230001", "accepted");
        server.setFeedProcessing(2);
        FeedActivity activity = openFeed();
        ViewPager pager = waitForPosts(activity);
        // From a post to a placeholder, which has no share menu, and back to the post before the
        // menu has slid away: the menu shows for the post.
        pager.setCurrentItem(2);
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_menu).getVisibility());
    }
}
