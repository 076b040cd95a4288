/*
 * getDate returns the same fixed date string for every instance.
 */
package la.blend.android.models.feed.mock;

import la.blend.android.models.feed.IFeedInfo;

public class MockFeedInfo implements IFeedInfo {

    String id;

    @Override
    public String getDate() {
        return "2017-06-14";
    }
}
