package la.blend.android.utils;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A PagerAdapter whose pages are plain views: a destroyed page's view is kept, by view type, and
 * offered again as convertView to getView for a later page of the same type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<ArrayDeque<View>> scrapViews = new SparseArray<>();
    private final Map<View, Integer> viewTypes = new IdentityHashMap<>();

    public RecyclingPagerAdapter() {
    }

    /**
     * Builds the page at position, reusing convertView (a recycled view of the same type, or null)
     * when it can.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * Pages of different types never share recycled views. Types are 0 to getViewTypeCount() - 1.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        ArrayDeque<View> scrap = scrapViews.get(viewType);
        View convertView = scrap != null ? scrap.poll() : null;

        View view = getView(position, convertView, container);
        viewTypes.put(view, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        Integer viewType = viewTypes.remove(view);
        if (viewType != null) {
            ArrayDeque<View> scrap = scrapViews.get(viewType);
            if (scrap == null) {
                scrap = new ArrayDeque<>();
                scrapViews.put(viewType, scrap);
            }
            scrap.push(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
