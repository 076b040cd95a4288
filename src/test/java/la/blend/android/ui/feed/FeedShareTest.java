package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

public class FeedShareTest extends FeedScreens {

    @Test
    public void sharesThePostsSticker() {
        FeedScreens.user(server, "+15551230001", "accepted");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedActivity activity = openFeedAtFirstPost();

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
