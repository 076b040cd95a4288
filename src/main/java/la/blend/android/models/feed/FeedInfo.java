/*
 * Holds one date string passed to the constructor and returns it unchanged from getDate.
 */
package la.blend.android.models.feed;

public class FeedInfo implements IFeedInfo {

    String date;

    public FeedInfo(String date){
        this.date=date;
    }

    @Override
    public String getDate() {
        return date;
    }

}
