package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedFriendsTest {
    StandInServer server;
    ActivityController<FeedActivity> controller;

    /** The device's address book: one contact, the friend's number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME});
            cursor.addRow(new Object[]{"1", "+1 555-123-0002", "Robin Friend"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Unregisters the activity and its views from the EventBus, which outlives the test.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void addsAndRemovesAFriendOnAPost() {
        AppUser friend = TestSupport.signUp(server, "+15551230002");
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppUser user = FeedScreens.user(server, "+15551230001", "accepted");
        GeniesApplication.getApplication().getUserManager().saveUserCountryCode("+1");
        controller = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup();
        FeedActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 0);

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_friends_popup);
        TestSupport.waitFor(() -> rowNamed(list, "Robin") != null);
        rowNamed(list, "Robin").performClick();
        TestSupport.waitFor(() -> friend.getUserId().equals(scene(user, "post_01").get("contact")));
        TestSupport.waitFor(() -> FeedScreens.playing(activity).endsWith("post=post_01&contact=" + friend.getUserId()));

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        TestSupport.waitFor(() -> rowNamed(list, "Robin") != null);
        View removeRow = rowNamed(list, "Robin");
        assertTrue(removeRow.findViewById(R.id.btn_remove_friend) != null);
        removeRow.performClick();
        TestSupport.waitFor(() -> scene(user, "post_01") == null);
        TestSupport.waitFor(() -> FeedScreens.playing(activity).endsWith("/media/scene.mp4"));
    }

    @Test
    public void withoutContactsPermissionThePopupAsksForIt() {
        AppUser user = FeedScreens.user(server, "+15551230001", "accepted");
        controller = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup();
        FeedActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 5 && pager.getCurrentItem() == 0);

        activity.findViewById(R.id.btn_feed_add_friends).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_friends_popup);
        TestSupport.waitFor(() -> list.findViewById(R.id.btn_find_friends) != null);
        list.findViewById(R.id.btn_find_friends).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Manifest.permission.READ_CONTACTS,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(((java.util.List<?>) server.client(user.getUserId()).get("contacts")).isEmpty());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> scene(AppUser user, String postId) {
        return ((Map<String, Map<String, Object>>) server.client(user.getUserId()).get("scenes")).get(postId);
    }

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
