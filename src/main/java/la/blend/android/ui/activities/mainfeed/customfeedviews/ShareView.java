/*
 * Shows a message, an image and a confirm button from the share dialog layout. Each constructor
 * inflates the layout and binds the three views; show then fills the text and image and routes the
 * button click to the given listener's onGotIt.
 */
package la.blend.android.ui.activities.mainfeed.customfeedviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.ui.activities.mainfeed.SharePopupView;

public class ShareView extends RelativeLayout {

    @BindView(R.id.btn_got_it)
    Button gotItBtn;

    @BindView(R.id.tv_share_view_message)
    TextView messageTV;

    @BindView(R.id.iv_share_image)
    ImageView imageView;

    public ShareView(Context context) {
        super(context);
        init();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * bind must follow inflate, since the bound ids exist only after the layout is added under
     * this view.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_share_dialog, this, true);

        ButterKnife.bind(this);
    }

    /**
     * Each call replaces the previous click listener, so only the latest listener hears the click;
     * with a null listener the button does nothing when pressed.
     */
    public void show(String message, int imageResId, final SharePopupView.SharePopupListener sharePopupListener) {
        messageTV.setText(message);
        gotItBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharePopupListener != null) {
                    sharePopupListener.onGotIt();
                }
            }
        });
        imageView.setImageResource(imageResId);
    }

}
