/*
 * Builds a full-screen popup from the ly_accept_outfit layout with two buttons and forwards their
 * clicks to one listener as accept or deny. Every constructor runs init, which inflates the layout
 * into this view, binds the button fields, sizes the view to fill its parent and hooks up both
 * clicks. The listener can be set at any time afterwards, because each click reads the field only
 * when it happens.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;

public class AcceptOutfitView extends RelativeLayout {

    public interface AcceptOutfitViewListener {
        public void onAccept();

        public void onDeny();
    }

    /**
     * Read at click time, so while it is null, for example before setListener is called, taps on
     * either button do nothing.
     */
    AcceptOutfitViewListener listener;

    @BindView(R.id.btn_accept_outfit_accept)
    View acceptOutfitButton;

    @BindView(R.id.btn_accept_outfit_deny)
    View denyOutfitButton;


    public AcceptOutfitView(Context context) {
        super(context);
        init();
    }

    public AcceptOutfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AcceptOutfitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation has to come before ButterKnife.bind, because binding looks the two buttons up by
     * id among the views just added to this layout, and the click listeners below need those bound
     * fields.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_accept_outfit, this, true);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));

        acceptOutfitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });

        denyOutfitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeny();
                }
            }
        });
    }

    public void setListener(AcceptOutfitViewListener acceptOutfitViewListener) {
        this.listener = acceptOutfitViewListener;
    }
}
