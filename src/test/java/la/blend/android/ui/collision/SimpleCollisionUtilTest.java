/*
 * Checks that destroying the activity that hosts SimpleCollisionUtil's falling balls also cancels
 * its frame timer. It schedules a task on that timer afterwards and expects java.util.Timer's
 * IllegalStateException, which it throws only once the timer is cancelled.
 */
package la.blend.android.ui.collision;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class SimpleCollisionUtilTest {

    @Test
    public void leavingTheScreenEndsTheFrames() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout main = new FrameLayout(screen.get());
        screen.get().setContentView(main);
        SimpleCollisionUtil util = new SimpleCollisionUtil();
        util.getMaxHeight(12, 5, 1000);
        util.doGravityBalls(main, true);

        // Destroying the activity is the only step between starting the frames and the check.
        screen.pause().stop().destroy();
        try {
            // A cancelled Timer takes no more work.
            util.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            // Reached only if the timer accepted new work after the screen was gone.
            fail("The frame timer still runs after the screen is gone");
        } catch (IllegalStateException expected) {
        }
    }
}
