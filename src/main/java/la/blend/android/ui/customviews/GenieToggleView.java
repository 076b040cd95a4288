/*
 * Compound view pairing a GenieToggleButton with a caption label, inflated from its own layout.
 * The caption text comes from the caption XML attribute or from setCaption, and the label is
 * hidden when the text is empty. While the user drags, the button's caption events hide the label
 * once the thumb passes 20 and show it again below that. On and off events from the button go to
 * an optional GenieToggleViewListener, and reset moves the thumb back to the off rest position.
 */
package la.blend.android.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class GenieToggleView extends RelativeLayout {

    boolean textShowing = true;

    @BindView(R.id.genie_toggle) GenieToggleButton genieToggleButton;
    @BindView(R.id.tv_genie_toggle_caption) TextView captionTV;

    GenieToggleViewListener genieToggleViewListener;

    public GenieToggleView(Context context) {
        super(context);
        init(null);
    }

    public GenieToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GenieToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_genie_toggle_view, this, true);
        ButterKnife.bind(this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Attributes exist only when the view is inflated from XML; when it is created in code,
        // the caption keeps what the layout gives it until setCaption is called.
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.GenieToggleView,
                    0, 0);

            String caption;
            // The TypedArray is recycled in finally, so it is returned even if reading the string
            // throws; the caption is read before recycling.
            try {
                caption = typedArray.getString(R.styleable.GenieToggleView_caption);
            } finally {
                typedArray.recycle();
            }

            // A null or empty caption hides the label entirely instead of leaving an empty line.
            if (!TextUtils.isEmpty(caption)) {
                captionTV.setVisibility(View.VISIBLE);
                captionTV.setText(caption);
            } else {
                captionTV.setText("");
                captionTV.setVisibility(View.GONE);
            }
        }

        // Bridges the button's events: on and off go to the outer listener if one is set, and the
        // caption events show or hide the label directly.
        genieToggleButton.setToggleListener(new GenieToggleButton.GenieToggleListener() {
            @Override
            public void onToggleOn() {
                if (genieToggleViewListener != null) {
                    genieToggleViewListener.onToggleOn();
                }
            }

            @Override
            public void onToggleOff() {
                if (genieToggleViewListener != null) {
                    genieToggleViewListener.onToggleOff();
                }
            }

            @Override
            public void onShowCaption() {
                captionTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCaption() {
                captionTV.setVisibility(View.GONE);
            }
        });
    }

    public void setCaption(String caption) {
        if (!TextUtils.isEmpty(caption)) {
            captionTV.setVisibility(View.VISIBLE);
            captionTV.setText(caption);
        } else {
            captionTV.setText("");
            captionTV.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the thumb to the off rest value 3; if the value changes, the button's change handler
     * also clears the fill and shows the caption again.
     */
    public void reset() {
        genieToggleButton.setProgress(3);
    }

    public void setGenieToggleViewListener(GenieToggleViewListener genieToggleViewListener) {
        this.genieToggleViewListener = genieToggleViewListener;
    }

    /**
     * Receives the on or off result when a drag on the toggle ends.
     */
    public interface GenieToggleViewListener {
        void onToggleOn();
        void onToggleOff();
    }
}
