/*
 * JobScheduler service that uploads queued analytics. onCreate injects the IAnalyticsManager from
 * the application's component. onStartJob runs sendStoredEvents on a new thread and calls
 * jobFinished without reschedule on each listener outcome and when no manager was injected. A
 * failed batch therefore waits for the next scheduled job.
 */
package la.blend.android.domain.interactors.analytics;

import android.app.job.JobParameters;
import android.app.job.JobService;

import javax.inject.Inject;

import la.blend.android.GeniesApplication;

public class SendAnalyticsJobService extends JobService {
    private String TAG = SendAnalyticsJobService.class.getSimpleName();
    /**
     * Used by AnalyticsManager.scheduleJob as the id of the upload job.
     */
    public static final int JOB_ID = 777;

    public SendAnalyticsJobService() {
    }

    @Inject
    IAnalyticsManager analyticsManager;

    @Override
    public void onCreate() {
        ((GeniesApplication) getApplication()).getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        // JobService callbacks run on the main thread, so the work is moved to a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (analyticsManager != null) {
                    analyticsManager.sendStoredEvents(new IAnalyticsManager.OnSendStoredEventsListener() {
                        @Override
                        public void onSuccess(Boolean value) {
                            jobFinished(jobParameters, false);
                        }

                        @Override
                        public void onError() {
                            jobFinished(jobParameters, false);
                        }

                        @Override
                        public void onNetworkError() {
                            jobFinished(jobParameters, false);
                        }
                    });
                } else {
                    jobFinished(jobParameters, false);
                }
            }
        }).start();


        // true tells JobScheduler that work is still running; jobFinished is called when it ends.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells JobScheduler not to retry a job it stopped early. The unsent
        // events stay saved for a later run.
        return false;
    }
}
