/*
 * Request body for the batch upload, which wraps the stored events in a single events field.
 */
package la.blend.android.domain.interactors.analytics;

import java.util.ArrayList;

import la.blend.android.models.analytics.AnalyticsEventModel;

public class SendAnalyticsPayload {
    /**
     * Holds the list it is given; the constructor does not copy it.
     */
    ArrayList<AnalyticsEventModel> events;

    public SendAnalyticsPayload(ArrayList<AnalyticsEventModel> events) {
        this.events = events;
    }
}
