/*
 * Gives each page's icon and the page count for IconPageIndicator.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

public interface IconPagerAdapter {

	Object getIconResId(int index);

	int getCount();

}
