/*
 * Contract for reading a feed's date as a string, implemented by FeedInfo.
 */
package la.blend.android.models.feed;

public interface IFeedInfo{
    String getDate();
}
