/*
 * Tests of the feed's add-friends popup and action menu, built on the server, feed and cleanup of
 * FeedScreens. The first test fakes an address book holding the friend's number and grants
 * contacts access. It picks the friend on the first post, then checks that the server records a
 * scene naming that user and that the player switches to a per-contact video. Picking the same row
 * again deletes the scene and brings back the plain video. The second test checks that, without
 * permission, the popup asks for contacts access and no contacts reach the server. The third
 * checks that the action menu is visible after two quick page turns.
 */
package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestContacts;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;

public class FeedFriendsTest extends FeedScreens {

    @Test
    public void addsAndRemovesAFriendOnAPost() {
        // The friend is a signed-up user, so its id is what the scene is later expected to record.
        AppUser friend = TestSupport.signUp(server, "+15551230002");
        // The device's address book: one contact, the friend's number.
        TestContacts.register();
        TestContacts.add("1", "Robin Friend", "+1 555-123-0002");
        // Permission is granted before the feed opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppUser user = FeedScreens.user(server, "+15551230001", "accepted");
        GeniesApplication.getApplication().getUserManager().saveUserCountryCode("+1");
        FeedActivity activity = openFeedAtFirstPost();

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_friends_popup);
        // Popup rows fill in asynchronously, so the test waits for the row before clicking it.
        TestSupport.waitFor(() -> rowNamed(list, "Robin") != null);
        rowNamed(list, "Robin").performClick();
        // The scene for post_01 is keyed by post id and names the friend's user id in its contact
        // entry.
        TestSupport.waitFor(() -> friend.getUserId().equals(scene(user, "post_01").get("contact")));
        // The player's video URL carries the post and the contact as query parameters.
        TestSupport.waitFor(() -> FeedScreens.playing(activity).endsWith("post=post_01&contact=" + friend.getUserId()));

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        TestSupport.waitFor(() -> rowNamed(list, "Robin") != null);
        View removeRow = rowNamed(list, "Robin");
        // Once the friend is on the post, the row shows a remove button, so clicking the row again
        // removes rather than adds.
        assertTrue(removeRow.findViewById(R.id.btn_remove_friend) != null);
        removeRow.performClick();
        // scene returns null once the server has dropped the post's scene.
        TestSupport.waitFor(() -> scene(user, "post_01") == null);
        // With no contact left, the player goes back to the plain scene video.
        TestSupport.waitFor(() -> FeedScreens.playing(activity).endsWith("/media/scene.mp4"));
    }

    @Test
    public void withoutContactsPermissionThePopupAsksForIt() {
        AppUser user = FeedScreens.user(server, "+15551230001", "accepted");
        FeedActivity activity = openFeedAtFirstPost();

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_friends_popup);
        // Without contacts permission the popup list shows the find-friends button in place of
        // contact rows.
        TestSupport.waitFor(() -> list.findViewById(R.id.btn_find_friends) != null);
        list.findViewById(R.id.btn_find_friends).performClick();
        // Runs the main-thread work queued by the click, so that the permission request has been
        // made before the check.
        ShadowLooper.idleMainLooper();

        assertEquals(Manifest.permission.READ_CONTACTS,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The server's contacts list for the user stays empty because nothing was read from the
        // device.
        assertTrue(((java.util.List<?>) server.client(user.getUserId()).get("contacts")).isEmpty());
    }

    @Test
    public void theFriendButtonComesBackWhenAPostWithoutItIsPassedQuickly() {
        FeedScreens.user(server, "+15551230001", "accepted");
        FeedActivity activity = openFeedAtFirstPost();
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);

        // post_02 takes no friends, so the menu slides out; post_03 asks for it back mid-slide.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Advancing the main looper by one second lets the menu's animations run to their end
        // before its visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feed_action_menu).getVisibility());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> scene(AppUser user, String postId) {
        // Returns the server's scene map for one post, or null when the user has no scene for it.
        return ((Map<String, Map<String, Object>>) server.client(user.getUserId()).get("scenes")).get(postId);
    }

    /**
     * Returns the first attached row whose name label starts with the given text, or null. Only
     * rows that currently exist as children are searched, so callers wait until the row appears.
     */
    static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_friend_name);
            if (label != null && label.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
