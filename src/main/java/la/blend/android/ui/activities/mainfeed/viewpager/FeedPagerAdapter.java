/*
 * Supplies one page view per feed cell to a recycling pager. When a recycled view is passed in,
 * its stored holder is reused; otherwise the feed_page layout is inflated. Each page view gets a
 * string tag built from a resource prefix, the page's position and the cell's id. getItemPosition
 * later parses the id back out of that tag, so after the list changes the pager can find a page's
 * new index or drop it with POSITION_NONE. The constructor stores the caller's list reference
 * directly, so edits made through getFeedCells change what getCount, getView and getItemPosition
 * see.
 */
package la.blend.android.ui.activities.mainfeed.viewpager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.models.feed.IFeedCellModel;
import la.blend.android.utils.RecyclingPagerAdapter;
import la.blend.android.utils.ScreenUtils;

/**
 * Adapter for the main pager that holds the feed cells.
 */
public class FeedPagerAdapter extends RecyclingPagerAdapter implements IFeedAdapter {

    /**
     * Returns the same list the adapter reads from, so changes to it change the pages the adapter
     * reports.
     */
    public ArrayList<IFeedCellModel> getFeedCells() {
        return feedCells;
    }

    Context context;
    ArrayList<IFeedCellModel> feedCells;
    LayoutInflater inflater;
    Gson gson;
    ScreenUtils.ScreenDimensions screenDimensions;
    int pageInstanceNo = 0;

    public FeedPagerAdapter(Context context, ArrayList<IFeedCellModel> feedCells, Gson gson) {
        this.context = context;
        this.feedCells = feedCells;
        this.gson = gson;
        this.inflater = LayoutInflater.from(context);
        // Screen dimensions are read once here and passed to every newly created page holder.
        this.screenDimensions = ScreenUtils.getScreenDimensions(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        FeedPageViewHolder feedPageViewHolder;
        final View view;
        // A recycled view already carries its holder under the R.string.hell_tag key, so only the
        // bind step below is repeated.
        if (convertView != null) {
            view = convertView;
            feedPageViewHolder = ((FeedPageViewHolder) view.getTag(R.string.hell_tag));

        } else {
            // going to inflate a new item
            view = inflater.inflate(R.layout.feed_page, container, false);

            feedPageViewHolder = new FeedPageViewHolder(view, screenDimensions);
            // The holder is stored under a keyed tag so the plain tag stays free for the page tag
            // set next.
            view.setTag(R.string.hell_tag, feedPageViewHolder);
        }

        // The tag is reset on every call, recycled views included, because it must match the cell
        // now shown; for example, position 3 holding a cell with id "abc" gets the prefix +
        // "3--abc".
        view.setTag(getPageViewTag(view.getContext(), position));
        feedPageViewHolder.bind(feedCells.get(position));

        return view;
    }

    /**
     * Get icon res id of given position
     *
     * @param position
     * @return Icon res id number
     */
    @Override
    public Object getIconResId(int position) {
        // Every position returns the same indicator icon.
        return R.drawable.test_icon_indicator;
    }

    @Override
    public int getCount() {
        return feedCells.size();
    }

    /**
     *
     * @param index
     * @return IFeedCellModel at the given index
     */
    @Override
    public IFeedCellModel getItemAtIndex(int index) {
        return feedCells.get(index);
    }

    /**
     * The tag format is prefix, position, "--", cell id; getItemPosition depends on the "--"
     * separator to find the id.
     */
    public String getPageViewTag(Context context, int position) {
        return context.getResources().getString(R.string.FEED_PAGE_VIEW) + position + "--" + feedCells.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        final String tag = ((View) object).getTag().toString();

        if (!TextUtils.isEmpty(tag) && tag.startsWith(context.getResources().getString(R.string.FEED_PAGE_VIEW))) {
            // Splitting "prefix3--abc" on "--" gives ["prefix3", "abc"], so index 1 is the cell id
            // and the old position is ignored.
            final String[] tagParts = tag.split("--");
            if (tagParts.length > 1) {
                final String id = tagParts[1];
                if (!TextUtils.isEmpty(id)) {
                    // Cells are matched by id rather than by position, so a cell that moved
                    // reports its current index; if ids repeat, the first match wins.
                    for (IFeedCellModel curr : feedCells) {
                        if (!TextUtils.isEmpty(curr.getId()) && curr.getId().equals(id)) {
                            return feedCells.indexOf(curr);
                        }
                    }
                }
            }
        }

        // A view whose tag has another prefix, has no id part, or holds an id no longer in the
        // list is reported as gone, so the pager can remove it.
        return POSITION_NONE;
    }

}
