/*
 * Sends screen views and events to Google Analytics through one Tracker shared by all calls. Each
 * method fetches the application's default tracker while the field is null, and sends nothing if
 * it is still null. When a user manager exists, each hit carries userAcceptedInApp() as custom
 * dimension 1. Full event models also add contacts permission, friend count and notification state
 * as dimensions 2 to 4.
 */
package la.blend.android.domain.interactors.analytics;

import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import la.blend.android.GeniesApplication;
import la.blend.android.models.analytics.AnalyticsEventModel;

public class GAHelper {
    private static final String TAG = GAHelper.class.getSimpleName();

    /**
     * Filled lazily by the first method that finds it null, then reused.
     */
    static Tracker tracker;
    public static void trackScreen(String key) {
        if (tracker == null) {
            tracker  = GeniesApplication.getApplication().getDefaultTracker();
        }
        if (tracker != null) {
            tracker.setScreenName(key);
            HitBuilders.ScreenViewBuilder e = new HitBuilders.ScreenViewBuilder();
            if (GeniesApplication.getApplication().getUserManager() != null) {
                e.setCustomDimension(1, String.valueOf(GeniesApplication.getApplication().getUserManager().userAcceptedInApp()));
            }
            tracker.send(e.build());
        }
    }
    /**
     * Sends an event with only the GLOBAL_EVENTS category and the given action, with no label or
     * parameters.
     */
    public static void sendAnalyticsEvent(String value) {
        if (tracker == null) {
            tracker  = GeniesApplication.getApplication().getDefaultTracker();
        }
        if (tracker != null) {
            HitBuilders.EventBuilder e = new HitBuilders.EventBuilder();

            if (GeniesApplication.getApplication().getUserManager() != null) {
                e.setCustomDimension(1, String.valueOf(GeniesApplication.getApplication().getUserManager().userAcceptedInApp()));
            }

            e
                    .setCategory("GLOBAL_EVENTS")
                    .setAction(value)
                    .build();
            tracker.send(e.build());
        }
    }

    /**
     * Maps an AnalyticsEventModel to a Google Analytics event, with the name as action, the value
     * as label, and every param copied into the hit through setAll. Any exception, including one
     * from a null model, is printed and swallowed inside this method.
     */
    public static void sendAnalyticsEvent(AnalyticsEventModel analyticsEventModel) {
        try {
            if (tracker == null) {
                tracker  = GeniesApplication.getApplication().getDefaultTracker();
            }
            if (tracker != null) {

                HashMap<String, String> map = new HashMap<>();
                if (analyticsEventModel.getParams() != null) {
                    for (Map.Entry<String, String> e : analyticsEventModel.getParams().entrySet()) {
                        // String.valueOf turns a null param value into the text null.
                        map.put(e.getKey().toString(),String.valueOf(e.getValue()));
                    }
                }
                HitBuilders.EventBuilder e = new HitBuilders.EventBuilder();

                String action = analyticsEventModel.event;
                String label = analyticsEventModel.value;
                // For share_sticker events the label becomes the share platform. For example,
                // share_platform=x gives the label x instead of the event's value.
                if (analyticsEventModel.event.equals("share_sticker") && analyticsEventModel.getParams() != null && analyticsEventModel.getParams().get("share_platform") != null) {
                    label = analyticsEventModel.getParams().get("share_platform");
                }

                if (GeniesApplication.getApplication().getUserManager() != null) {
                    e.setCustomDimension(1, String.valueOf(GeniesApplication.getApplication().getUserManager().userAcceptedInApp()));
                }

                if (GeniesApplication.getApplication().getFriendsInteractor() != null) {
                    e.setCustomDimension(2, String.valueOf(GeniesApplication.getApplication().getFriendsInteractor().contactsPermissionGiven()));
                }

                // A negative friend count is left out, so dimension 3 is set only for counts of
                // zero or more.
                if (GeniesApplication.getApplication().getFriendsInteractor() != null && GeniesApplication.getApplication().getFriendsInteractor().getFriendNumber() >= 0) {
                    e.setCustomDimension(3, String.valueOf(GeniesApplication.getApplication().getFriendsInteractor().getFriendNumber()));
                }
                // Dimension 4 is always set, from the system's current notification setting for
                // the app.
                e.setCustomDimension(4, String.valueOf(NotificationManagerCompat.from(GeniesApplication.getApplication()).areNotificationsEnabled()));

                e
                        .setCategory("GLOBAL_EVENTS")
                        .setAction(action)
                        .setLabel(label)
                        .setAll(map)
                        .build();
                tracker.send(e.build());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
