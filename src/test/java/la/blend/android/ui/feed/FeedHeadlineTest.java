/*
 * Tests the headline editor on the feed's first post. The caption button opens the editor and
 * marks the edit-headline onboarding complete. Text is entered, the font is cycled once and Done
 * closes the editor. The test then reads the selected MotionView entity to check its uppercased
 * text and font, drags it and checks that it moved by the drag distance. A tap reopens the editor
 * with the same text. Finally the page item holds that same entity and the feed can draw the
 * headline as a bitmap. drag feeds the view a synthetic down, five moves and an up.
 */
package la.blend.android.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.TestSupport;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.motionview.BubbleLayer;
import la.blend.android.ui.activities.mainfeed.FeedActivity;
import la.blend.android.ui.activities.mainfeed.FeedView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.MotionView;
import la.blend.android.ui.activities.mainfeed.editmode.textbubbles.motionviewwidget.entity.MotionEntity;
import la.blend.android.ui.activities.mainfeed.viewpager.FeedPagerAdapter;

public class FeedHeadlineTest extends FeedScreens {

    @Test
    public void writesAHeadlineMovesItAndSharingUsesIt() {
        FeedScreens.user(server, "+15551230001", "accepted");
        FeedActivity activity = openFeedAtFirstPost();

        // The caption button puts a headline on the post and opens the editor for it, which ends
        // the edit-headline hint.
        IUserManager flags = GeniesApplication.getApplication().getUserManager();
        // A new user starts with the edit-headline onboarding incomplete; the caption click is
        // what sets it.
        assertFalse(flags.getUserCompletedEditHeadlineOnboarding());
        activity.findViewById(R.id.btn_feed_add_caption).performClick();
        View editor = activity.findViewById(R.id.headline_edit_view);
        TestSupport.waitFor(() -> editor.getVisibility() == View.VISIBLE);
        assertTrue(flags.getUserCompletedEditHeadlineOnboarding());
        ((EditText) activity.findViewById(R.id.edit_text_view)).setText("Big news");
        TextView fontButton = activity.findViewById(R.id.btn_change_font);
        String firstFont = fontButton.getText().toString();
        // One click moves the button to the next font and changes its label, and that label is
        // later compared with the layer's typeface.
        fontButton.performClick();
        String chosenFont = fontButton.getText().toString();
        assertNotEquals(firstFont, chosenFont);
        activity.findViewById(R.id.btn_headline_edit_done).performClick();
        TestSupport.waitFor(() -> editor.getVisibility() != View.VISIBLE);

        FeedView feed = activity.findViewById(R.id.vert_feed_view);
        MotionView motion = feed.getCurrentPage().findViewById(R.id.floating_headline_view);
        MotionEntity headline = motion.getSelectedEntity();
        BubbleLayer layer = (BubbleLayer) headline.getLayer();
        // The layer keeps the entered "Big news" in upper case.
        assertEquals("BIG NEWS", layer.getText());
        assertEquals(chosenFont, layer.getFont().getTypeface());

        // A drag moves it.
        PointF before = headline.absoluteCenter();
        drag(motion, before.x, before.y, before.x + 60, before.y + 90);
        PointF after = headline.absoluteCenter();
        // Both axes allow 2 pixels of slack around the 60 and 90 pixel offsets, because the entity
        // moves by the sum of five interpolated steps.
        assertEquals(before.x + 60, after.x, 2f);
        assertEquals(before.y + 90, after.y, 2f);

        // Tapping it opens the editor again with its text.
        drag(motion, after.x, after.y, after.x, after.y);
        // Runs main-thread work posted with delays of up to 400 ms, so the tap's handling has run
        // before the editor is checked.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> editor.getVisibility() == View.VISIBLE);
        assertEquals("BIG NEWS", ((EditText) activity.findViewById(R.id.edit_text_view)).getText().toString());

        // The post now carries it, so sharing draws the custom headline.
        ViewPager pager = activity.findViewById(R.id.feed_viewpager);
        // Item 0 is the first post once the welcome sticker is gone, and assertSame requires the
        // very entity that was edited, not a copy.
        assertSame(headline, ((FeedPagerAdapter) pager.getAdapter()).getItemAtIndex(0).getCustomHeadline());
        assertNotNull(feed.getCustomHeadlineBitmap());
    }

    /**
     * Dispatches DOWN at time t, five MOVE events 10 ms apart along a straight line and UP at
     * t+60, all sharing downTime t. For example, from x 100 to x 160 the moves land at 112, 124,
     * 136, 148 and 160, so the last move already reaches the target.
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
