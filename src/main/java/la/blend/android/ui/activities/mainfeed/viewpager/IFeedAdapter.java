package la.blend.android.ui.activities.mainfeed.viewpager;

import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.ui.activities.mainfeed.customfeedviews.IconPagerAdapter;

/**
 * Icon pager adapter that can also return the feed cell model at any index.
 */
public interface IFeedAdapter extends IconPagerAdapter{

    IFeedCellModel getItemAtIndex(int index);

}
