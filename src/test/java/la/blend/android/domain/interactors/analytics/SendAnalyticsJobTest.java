/*
 * Drives SendAnalyticsJobService against a StandInServer. Events added through the service's
 * analyticsManager are stored and leave a pending job, and starting the job by hand uploads them
 * and empties the store. The second test checks that a started job reports itself finished even
 * with nothing queued. Each test stops the server in finally, so a failed assertion does not leave
 * it running.
 */
package la.blend.android.domain.interactors.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import la.blend.android.TestSupport;
import la.blend.android.models.analytics.AnalyticsEventModel;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SendAnalyticsJobTest {

    @Test
    public void storedEventsAreScheduledAndUploadedByTheJob() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            SendAnalyticsJobService service = Robolectric.buildService(SendAnalyticsJobService.class).create().get();
            IAnalyticsManager analytics = service.analyticsManager;
            JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);

            analytics.addEvent(AnalyticsEventModel.getEvent("read_post", "post_01"));
            analytics.addEvent(AnalyticsEventModel.getEvent("read_article", "post_02"));
            // Polls until both stored rows and the pending job under JOB_ID exist, since the next
            // line reads that job.
            TestSupport.waitFor(() -> stored(analytics) == 2 && scheduler.getPendingJob(SendAnalyticsJobService.JOB_ID) != null);
            JobInfo job = scheduler.getPendingJob(SendAnalyticsJobService.JOB_ID);
            assertEquals(SendAnalyticsJobService.class.getName(), job.getService().getClassName());
            assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

            // Null parameters: the job is run directly instead of by the scheduler, so the test
            // decides when the upload starts.
            service.onStartJob(null);
            // Requires both two received events and an empty store, so an upload that leaves the
            // rows behind still fails.
            TestSupport.waitFor(() -> server.analyticsEvents().size() == 2 && stored(analytics) == 0);
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> event : server.analyticsEvents()) {
                names.add(event.get("event"));
            }
            // Only membership is checked, so the upload order may vary.
            assertTrue(names.contains("read_post") && names.contains("read_article"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void jobRunsOnUntilItReportsFinishedEvenWithNothingQueued() {
        StandInServer server = TestSupport.startServer();
        try {
            SendAnalyticsJobService service = Robolectric.buildService(SendAnalyticsJobService.class).create().get();
            // A true result means work goes on after onStartJob returns, so finishing is awaited
            // through the shadow.
            assertTrue(service.onStartJob(null));
            TestSupport.waitFor(() -> shadowOf(service).getIsJobFinished());
        } finally {
            server.stop();
        }
    }

    /** Room refuses queries on the main thread, as the app's own code knows. */
    private static int stored(IAnalyticsManager analytics) throws InterruptedException {
        // The count is written on a worker thread and read after join, which makes the write
        // visible here; the AtomicInteger carries the value out of the lambda.
        AtomicInteger count = new AtomicInteger();
        Thread t = new Thread(() -> count.set(analytics.getStoredEvents().size()));
        t.start();
        t.join();
        return count.get();
    }
}
