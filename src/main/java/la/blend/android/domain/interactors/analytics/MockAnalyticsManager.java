/*
 * No-op implementation. Events are ignored, the stored list is null, and sending never calls the
 * listener, so a caller waiting on that listener gets no result.
 */
package la.blend.android.domain.interactors.analytics;

import java.util.ArrayList;

import la.blend.android.models.analytics.AnalyticsEventModel;

public class MockAnalyticsManager implements IAnalyticsManager {
    @Override
    public void addEvent(AnalyticsEventModel analyticsEventModel) {

    }

    @Override
    public ArrayList<AnalyticsEventModel> getStoredEvents() {
        // Returns null rather than an empty list, as AnalyticsManager does when it has no DAO.
        return null;
    }

    @Override
    public void deleteStoredEvents(ArrayList<AnalyticsEventModel> storedEvents) {

    }

    @Override
    public void sendStoredEvents(OnSendStoredEventsListener onSendStoredEventsListener) {

    }

}
