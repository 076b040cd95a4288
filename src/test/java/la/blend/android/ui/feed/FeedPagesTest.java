package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.analytics.SendAnalyticsJobService;
import la.blend.android.models.appuser.AppUser;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedVerticalViewPager;

public class FeedPagesTest extends FeedScreens {
    AppUser user;

    @Test
    public void pagesThroughPostsMarksThemReadAndOpensTheArticle() {
        user = FeedScreens.user(server, "+15551230001", "accepted");
        FeedActivity activity = openFeed();
        ViewPager pager = waitForPosts(activity);
        // The welcome sticker, then the server's first page of five posts.
        assertEquals(List.of("777", "post_01", "post_02", "post_03", "post_04", "post_05"), ids(pager));

        // Swiping past the welcome sticker drops it.
        swipePastWelcomeSticker(pager);
        // The toolbar's next button moves on; near the end the next page (from=post_05) follows.
        activity.findViewById(R.id.feed_toolbar_right_button_container).performClick();
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 8);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("post_01", "post_02", "post_03", "post_04", "post_05", "post_06", "post_07", "post_08"), ids(pager));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feed_view_read_layout).getVisibility());
        // The toolbar names the topics of the posts before and after the one shown (post_02).
        assertEquals("News", ((TextView) activity.findViewById(R.id.tv_feed_toolbar_left_button)).getText().toString());
        assertEquals("Sports", ((TextView) activity.findViewById(R.id.tv_feed_toolbar_right_button)).getText().toString());

        // The read button opens page 1 of the vertical pager with the post's article.
        activity.findViewById(R.id.feed_view_read_layout).performClick();
        FeedVerticalViewPager vertical = activity.findViewById(R.id.feed_vertical_viewpager);
        assertEquals(1, vertical.getCurrentItem());
        WebView web = activity.findViewById(R.id.webview_feed);
        assertEquals("http://localhost:8099/media/article.html", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("Summer festival announces its lineup", ((TextView) activity.findViewById(R.id.tv_webview_title)).getText().toString());

        // The posts seen were marked read; the analytics job delivers the marks to the server.
        TestSupport.waitFor(() -> {
            Robolectric.buildService(SendAnalyticsJobService.class).create().get().onStartJob(null);
            Thread.sleep(200);
            return events("read_post").containsAll(List.of("p01", "p02"));
        });
        assertTrue(events("read_article").contains("p02"));
    }

    @Test
    public void theLastPostShownIsMarkedReadToo() {
        user = FeedScreens.user(server, "+15551230001", "accepted");
        ViewPager pager = waitForPosts(openFeed());
        swipePastWelcomeSticker(pager);
        pager.setCurrentItem(4);
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 8);
        pager.setCurrentItem(7);
        TestSupport.waitFor(() -> {
            Robolectric.buildService(SendAnalyticsJobService.class).create().get().onStartJob(null);
            Thread.sleep(200);
            return events("read_post").contains("p08");
        });
    }

    @Test
    public void whileTheServerIsProcessingTheFeedIsPaddedWithPlaceholders() {
        user = FeedScreens.user(server, "+15551230001", "accepted");
        server.setFeedProcessing(2);
        ViewPager pager = waitForPosts(openFeed());
        assertEquals(List.of("777", "post_01", "post_02", "3dummy", "4dummy", "5dummy", "6dummy", "7dummy", "8dummy", "9dummy"), ids(pager));

        // The next poll (60 s later, or on return to the app) fills placeholders with the new posts.
        server.setFeedProcessing(5);
        controller.pause().stop().restart().resume();
        TestSupport.waitFor(() -> ids(pager).contains("post_05"));
        assertEquals(List.of("777", "post_01", "post_02", "post_03", "post_04", "post_05", "6dummy", "7dummy", "8dummy", "9dummy"), ids(pager));

        // Once processing ends, a poll with no post not shown yet drops the placeholders; the
        // pager learns of it, so the next swipe works.
        server.setFeedProcessing(-1);
        controller.pause().stop().restart().resume();
        TestSupport.waitFor(() -> !ids(pager).contains("9dummy"));
        swipePastWelcomeSticker(pager);
        assertEquals(List.of("post_01", "post_02", "post_03", "post_04", "post_05"), ids(pager));
    }

    @Test
    public void aUserNotYetAcceptedSeesTheWaitlist() {
        user = FeedScreens.user(server, "+15551230001", "pending");
        FeedActivity activity = openFeed();
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        TestSupport.waitFor(() -> activity.findViewById(R.id.waitlist_view).getVisibility() == View.VISIBLE
                && pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // In place of the feed, one page plays the waitlist video the server names.
        assertEquals(List.of("666"), ids(pager));
        TestSupport.waitFor(() -> FeedScreens.playing(activity).equals("http://localhost:8099/media/waitlist.mp4"));
        assertEquals("pending", server.client(user.getUserId()).get("status"));
    }

    static List<String> ids(ViewPager pager) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            ids.add(((FeedPagerAdapter) pager.getAdapter()).getItemAtIndex(i).getId());
        }
        return ids;
    }

    /** Values of the analytics events of this name that reached the server. */
    List<String> events(String name) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> event : server.analyticsEvents()) {
            if (name.equals(event.get("event"))) {
                values.add(String.valueOf(event.get("value")));
            }
        }
        return values;
    }
}
