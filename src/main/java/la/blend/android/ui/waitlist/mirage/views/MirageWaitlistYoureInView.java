package la.blend.android.ui.waitlist.mirage.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

/**
 * Status screen once the user holds a citizen number. Shows the number, the school, the entry
 * date and the perk, with an invite button for the invite perk and a free merch button for the
 * merch perk.
 */
public class MirageWaitlistYoureInView extends RelativeLayout {

    TextView statusTV;
    TextView lastSavedTV;
    TextView invitesTV;
    TextView nextPerksTV;
    View inviteBtn;
    View merchBtn;

    public MirageWaitlistYoureInView(Context context) {
        super(context);
        init();
    }

    public MirageWaitlistYoureInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageWaitlistYoureInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirage_youre_in, this, true);

        statusTV = (TextView) findViewById(R.id.tv_mirage_youre_in_status);
        lastSavedTV = (TextView) findViewById(R.id.tv_mirage_youre_in_last_saved);
        invitesTV = (TextView) findViewById(R.id.tv_mirage_youre_in_invites);
        nextPerksTV = (TextView) findViewById(R.id.tv_mirage_youre_in_next_perks);
        inviteBtn = findViewById(R.id.btn_mirage_youre_in_invite);
        merchBtn = findViewById(R.id.btn_mirage_youre_in_merch);

        // Hidden until show().
        setVisibility(GONE);
    }

    /**
     * The presenter passes the citizen number, the school name, the school's entry date and the
     * perk, in that order. A null or empty text hides its line. The merch button shows only for
     * the "merch" perk and the invite button only for the "invite" perk (any case); each call
     * replaces both click handlers.
     */
    public void show(String status, String lastSaved, String invitesText, String nextPerksText, final OnPerkActionListener listener){
        setLine(statusTV, status, R.string.mirage_youre_in_status);
        setLine(lastSavedTV, lastSaved, R.string.mirage_youre_in_last_saved);
        setLine(invitesTV, invitesText, R.string.mirage_youre_in_invites);
        setLine(nextPerksTV, nextPerksText, R.string.mirage_youre_in_next_perks);

        merchBtn.setVisibility("merch".equalsIgnoreCase(nextPerksText) ? VISIBLE : GONE);
        inviteBtn.setVisibility("invite".equalsIgnoreCase(nextPerksText) ? VISIBLE : GONE);

        inviteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                if(listener != null){
                    listener.onInvite();
                }
            }
        });

        merchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                if(listener != null){
                    listener.onGetFreeMerch();
                }
            }
        });

        setAlpha(1);
        setVisibility(VISIBLE);
    }

    /**
     * Called once the merch address was sent, so the perk can't be claimed twice.
     */
    public void hideMerchButton(){
        merchBtn.setVisibility(GONE);
    }

    private void setLine(TextView textView, String text, int formatResId){
        if(TextUtils.isEmpty(text)){
            textView.setVisibility(GONE);
        } else {
            textView.setText(getResources().getString(formatResId, text));
            textView.setVisibility(VISIBLE);
        }
    }

    public interface OnPerkActionListener{
        void onInvite();
        void onGetFreeMerch();
    }
}
