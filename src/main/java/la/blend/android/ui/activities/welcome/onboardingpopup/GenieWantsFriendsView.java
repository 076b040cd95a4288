/*
 * Shows a full-screen popup with a GenieToggleView and a read-more text, and reports the toggle
 * being switched on and the read-more tap to one listener. init inflates and binds the layout and
 * registers both handlers once. setGenieWantsFriendsViewListener can be called later, because each
 * handler reads the listener field when it fires and does nothing while it is null.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.ui.customviews.GenieToggleView;

public class GenieWantsFriendsView extends RelativeLayout {

    public interface GenieWantsFriendsViewListener {

        public void onToggleOn();

        public void onReadMore();
    }

    @BindView(R.id.btn_friend_toggle)
    GenieToggleView genieToggleView;

    @BindView(R.id.btn_genie_friends_read_more)
    TextView readMoreBtn;

    /**
     * Shared by the toggle handler and the read-more click handler that init sets up.
     */
    GenieWantsFriendsViewListener genieWantsFriendsViewListener;

    public GenieWantsFriendsView(Context context) {
        super(context);
        init();
    }

    public GenieWantsFriendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GenieWantsFriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_genie_friends, this, true);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));

        // Only the switch to on is passed through. onToggleOff is left empty, so switching the
        // toggle off reaches no listener.
        genieToggleView.setGenieToggleViewListener(new GenieToggleView.GenieToggleViewListener() {
            @Override
            public void onToggleOn() {
                if (genieWantsFriendsViewListener != null) {
                    genieWantsFriendsViewListener.onToggleOn();
                }
            }

            @Override
            public void onToggleOff() {
            }
        });

        readMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (genieWantsFriendsViewListener != null) {
                    genieWantsFriendsViewListener.onReadMore();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null silences both events.
     */
    public void setGenieWantsFriendsViewListener(GenieWantsFriendsViewListener genieWantsFriendsViewListener) {
        this.genieWantsFriendsViewListener = genieWantsFriendsViewListener;
    }
}
