// Stand-in for com.viewpagerindicator:library PageIndicator (served only as an apklib): the
// interface IconPageIndicator implements.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A page indicator bound to a ViewPager, following its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
