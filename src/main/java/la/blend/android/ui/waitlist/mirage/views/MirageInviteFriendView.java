/*
 * Inflates the invite layout, binds three views and starts hidden. show fills the subtitle from
 * the school name, sets handlers that vibrate and forward to the listener given in that call, then
 * makes the view opaque and visible. hide only sets GONE, leaving the subtitle and handlers in
 * place for the next show.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

/**
 * Asks the user to invite friends from their high school. The subtitle names the school when one
 * is known.
 */
public class MirageInviteFriendView extends RelativeLayout {

    /**
     * ButterKnife assigns these fields by direct access, so they cannot be private.
     */
    @BindView(R.id.mirage_invite_friend_subtitle)
    TextView subtitleTV;

    @BindView(R.id.btn_mirage_invite)
    Button inviteBtn;

    @BindView(R.id.btn_invite_back)
    View backBtn;

    public MirageInviteFriendView(Context context) {
        super(context);
        init();
    }

    public MirageInviteFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageInviteFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirage_invite_friend, this, true);
        // Must follow the inflate, because binding looks the ids up among the inflated children.
        ButterKnife.bind(this);

        // Hidden until show(); MirageWaitlistView reads the visibility to decide what back closes.
        setVisibility(GONE);
    }

    /**
     * Each call replaces both click handlers. A null or empty school name gives the generic
     * subtitle.
     */
    public void show(String highschoolName, final OnMirageInvitelistener listener){
        if(TextUtils.isEmpty(highschoolName)){
            subtitleTV.setText(R.string.mirage_invite_friend_subtitle_no_school);
        } else {
            // The school name fills the format argument of the string resource.
            subtitleTV.setText(getResources().getString(R.string.mirage_invite_friend_subtitle_school, highschoolName));
        }

        inviteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                // With a null listener a tap only vibrates.
                if(listener != null){
                    listener.onInvite();
                }
            }
        });

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                if(listener != null){
                    listener.onBack();
                }
            }
        });

        // Alpha is set back to 1 in case it was lowered earlier; hide does not reset it.
        setAlpha(1);
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    public interface OnMirageInvitelistener{
        void onInvite();
        void onBack();
    }
}
