/*
 * Contract for the analytics queue: add one event, read or delete stored events, and upload all of
 * them. The upload reports through a listener whose success value tells whether anything was sent.
 */
package la.blend.android.domain.interactors.analytics;

import java.util.ArrayList;

import la.blend.android.domain.interactors.InteractorCallback;
import la.blend.android.models.analytics.AnalyticsEventModel;

public interface IAnalyticsManager {
    public void addEvent(AnalyticsEventModel analyticsEventModel);

    public ArrayList<AnalyticsEventModel> getStoredEvents();

    public void deleteStoredEvents(ArrayList<AnalyticsEventModel> storedEvents);

    public void sendStoredEvents(OnSendStoredEventsListener onSendStoredEventsListener);

    /**
     * The Boolean-typed InteractorCallback that sendStoredEvents reports to.
     */
    public interface OnSendStoredEventsListener extends InteractorCallback<Boolean>{}
    
}
