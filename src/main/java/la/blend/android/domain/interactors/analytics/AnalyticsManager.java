/*
 * Queues analytics events on the device and uploads them in batches. addEvent, on a new thread,
 * adds the user id and stored gender when known, reports the event to Google Analytics through
 * GAHelper, saves it through the DAO and schedules SendAnalyticsJobService. That job later calls
 * sendStoredEvents. It reads the saved events, posts them in one request, and deletes the rows it
 * sent once the server answers. Events saved after that read stay queued for the next run.
 */
package la.blend.android.domain.interactors.analytics;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.api.GeniesAPICallback;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.analytics.AnalyticsEventModel;
import la.blend.android.models.analytics.AnalyticsEventModelDao;
import la.blend.android.models.appuser.IAppUser;

import okhttp3.ResponseBody;

public class AnalyticsManager implements IAnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getSimpleName();

    public AnalyticsManager(GeniesApplication geniesApplication, AnalyticsEventModelDao analyticsDao, IUserManager userManager, AnalyticsService analyticsService) {
        this.analyticsDao = analyticsDao;
        this.userManager = userManager;
        this.analyticsService = analyticsService;
        this.geniesApplication = geniesApplication;
    }

    AnalyticsEventModelDao analyticsDao;
    IUserManager userManager;
    AnalyticsService analyticsService;
    GeniesApplication geniesApplication;

    @Override
    public void addEvent(final AnalyticsEventModel event) {
        // Events without a name or value are dropped before a thread is started.
        if (event == null || TextUtils.isEmpty(event.event) || TextUtils.isEmpty(event.value)) {
            return;
        }
        // Each event gets its own thread for the lookups, the database write and the job
        // scheduling. An exception is printed and ends the work for that event, so a failure
        // before insertAll means the event is never stored.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parameters are added before sending and saving, so both the Google Analytics
                    // hit and the stored copy carry user_id and gender.
                    if (userManager != null) {
                        IAppUser user = userManager.getLocalUser();
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            event.addParam("user_id", user.getUserId());
                        }
                        if (!TextUtils.isEmpty(userManager.getStoredGender())) {
                            event.addParam("gender", userManager.getStoredGender());
                        }
                    }

                    GAHelper.sendAnalyticsEvent(event);
                    getStoredEvents();
                    // Saved before scheduling, so that the job finds this event in the queue when
                    // it runs.
                    analyticsDao.insertAll(event);
                    scheduleJob(GeniesApplication.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }

    @Override
    public ArrayList<AnalyticsEventModel> getStoredEvents() {
        if (analyticsDao != null) {
            return new ArrayList<>(analyticsDao.getAll());
        }
        return null;
    }

    /**
     * Deletes by id on a new thread and returns at once, so the rows may still exist when the
     * caller continues.
     */
    public void deleteStoredEvents(final int[] ids) {
        Thread t;
        t = new Thread(new Runnable() {
            @Override
            public void run() {
                analyticsDao.deleteAnalytics(ids);
            }
        });
        t.start();
    }

    @Override
    public void deleteStoredEvents(ArrayList<AnalyticsEventModel> storedEvents) {
        int[] ids = new int[storedEvents.size()];
        for (int i = 0; i < storedEvents.size(); i++) {
            ids[i] = storedEvents.get(i).id;
        }
        if (analyticsDao != null) {
            analyticsDao.deleteAnalytics(ids);
        }
    }

    public void scheduleJob(Context context) {
        // Same id each time: a pending upload is replaced, not duplicated. It runs once online.
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(
                new JobInfo.Builder(SendAnalyticsJobService.JOB_ID, new ComponentName(context, SendAnalyticsJobService.class))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
    }

    int jobId = 0;
    @Override
    public void sendStoredEvents(final OnSendStoredEventsListener onSendStoredEventsListener) {
            // With an empty or unreadable queue nothing is sent, and the listener gets
            // onSuccess(false).
            final ArrayList<AnalyticsEventModel> events = getStoredEvents();
            if (events == null || events.size() == 0) {
                if (onSendStoredEventsListener != null) {
                    onSendStoredEventsListener.onSuccess(false);
                }
                return;
            }
            // The ids are captured now, so only the rows in this batch are deleted after upload,
            // even if new events are saved in the meantime. updateMap is called on each event
            // before the payload is built from it.
            final int[] ids = new int[events.size()];
            for (int i = 0; i < events.size(); i++) {
                AnalyticsEventModel event = events.get(i);
                event.updateMap();
                ids[i] = event.id;
            }

            analyticsService.pushAnalyticsEvents(new SendAnalyticsPayload(events)).enqueue(new GeniesAPICallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody response) {
                    // Only a successful response deletes the batch. On an error or a network
                    // failure the rows stay and are sent again on a later run.
                    deleteStoredEvents(ids);
                    if (onSendStoredEventsListener != null) {
                        onSendStoredEventsListener.onSuccess(true);
                    }
                }

                @Override
                public void onError(String body) {
                    if (onSendStoredEventsListener != null) {
                        onSendStoredEventsListener.onError();
                    }
                    // TextUtils.isEmpty is true for null too, so a null body is logged as an empty
                    // string.
                    if (TextUtils.isEmpty(body)) { body = ""; }
                    Crashlytics.getInstance().core.log("Error sending Marlo Analytics: " + body);
                }

                @Override
                public void onNetworkFail() {
                    if (onSendStoredEventsListener != null) {
                        onSendStoredEventsListener.onNetworkError();
                    }
                    Crashlytics.getInstance().core.log("Error sending Marlo Analytics: NETWORK");

                }
            });
    }
}
