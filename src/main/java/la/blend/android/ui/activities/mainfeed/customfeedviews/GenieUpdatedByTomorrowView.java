/*
 * Inflates a fixed layout into this RelativeLayout and binds it with ButterKnife, doing the same
 * work from each of the three standard view constructors so the view behaves alike whether built
 * in code or from XML.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import la.blend.android.R;

public class GenieUpdatedByTomorrowView extends RelativeLayout {

    public GenieUpdatedByTomorrowView(Context context) {
        super(context);
        init();
    }

    public GenieUpdatedByTomorrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieUpdatedByTomorrowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Passing this as parent with attachToRoot true puts the inflated views under this view; bind
     * runs after inflate so any bound views already exist.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_genie_update_by_tomorrow, this, true);

        ButterKnife.bind(this);
    }

}
