package la.blend.android.ui.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVibrator;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

public class FeedOnboardingTest extends FeedScreens {

    static final long[] HINT_PATTERN = {0, 5, 100, 5, 100, 5, 100, 5};

    @Test
    public void aNewUserIsPointedAtFriendsThenAtSharing() {
        FeedScreens.user(server, "+15551230001", "accepted");
        IUserManager flags = GeniesApplication.getApplication().getUserManager();
        FeedActivity activity = openFeedAtFirstPost();
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        View next = activity.findViewById(R.id.feed_toolbar_right_button_container);

        // Each new post buzzes at once with the add-friend jiggle.
        next.performClick();
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(HINT_PATTERN, vibrator.getPattern());

        // Opening the friends list ends that hint.
        assertFalse(flags.getUserCompletedFriendsOnboarding());
        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        assertTrue(flags.getUserCompletedFriendsOnboarding());
        activity.onBackPressed();

        // Now a new post points at the share buttons instead: their jiggle buzzes only 300 ms
        // later, so the buzz of the last post is stopped at once.
        next.performClick();
        assertFalse(vibrator.isVibrating());
        assertFalse(flags.getUserCompletedShareOnboarding());
    }
}
