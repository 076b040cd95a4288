/*
 * A full-size white RelativeLayout that inflates a loading layout into itself and binds its
 * description TextView through ButterKnife. Each constructor runs init first. show then makes the
 * view visible and sets the description, and hide sets it GONE.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class FeedLoadingView extends RelativeLayout {

    @BindView(R.id.tv_loading_view_description) TextView descriptionTV;

    public FeedLoadingView(Context context) {
        super(context);
        init();
    }

    public FeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated children inside this view so ButterKnife.bind can
        // find them by id.
        layoutInflater.inflate(R.layout.ly_feed_loading, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A solid white background lets the view cover whatever lies beneath it while loading.
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
        ButterKnife.bind(this);

    }

    public void show(String description) {

        setVisibility(VISIBLE);
        // Visibility changes before the text is set; both happen in the same call, so nothing
        // draws in between.
        descriptionTV.setText(description);

    }

    public void hide() {
        setVisibility(GONE);
    }
}
