/*
 * A vertical LinearLayout that inflates an error layout into itself and binds a message TextView
 * and an ImageView through ButterKnife. Each constructor runs init, so the bound views exist
 * before show or hide can be called. show sets the message and makes both the container and the
 * image visible. hide only sets the container to GONE.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class FeedErrorView extends LinearLayout {

    @BindView(R.id.tv_feed_error_message) TextView errorTV;
    @BindView(R.id.iv_feed_error_image) ImageView errorIV;

    public FeedErrorView(Context context) {
        super(context);
        init();
    }

    public FeedErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children straight into this view, which must happen
        // before ButterKnife.bind looks them up by id.
        layoutInflater.inflate(R.layout.feed_error_view, this, true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
    }

    public void show(String errorMessage) {
        setVisibility(VISIBLE);
        // A null message reaches setText unchanged; the image is always made visible here,
        // whatever the message.
        errorTV.setText(errorMessage);
        errorIV.setVisibility(VISIBLE);

    }

    public void hide() {
        // GONE also frees the layout space; errorIV keeps its own visibility, and the next show
        // sets it visible again.
        setVisibility(GONE);
    }
}
