package la.blend.android.ui.waitlist.mirage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

/**
 * Shown to a user without an invite code: they can ask for one, or go back to the code fields if
 * they already have one. The back button does the same as "got a code".
 */
public class MirageRequestCodeView extends RelativeLayout {

    @BindView(R.id.btn_mirage_request_code)
    View requestCodeBtn;

    @BindView(R.id.btn_mirage_request_code_got_a_code)
    View gotCodeBtn;

    @BindView(R.id.btn_waitlist_request_code_back)
    View backBtn;

    public MirageRequestCodeView(Context context) {
        super(context);
        init();
    }

    public MirageRequestCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageRequestCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirage_request_code, this, true);
        ButterKnife.bind(this);

        // Hidden until show(); MirageWaitlistView reads the visibility to decide what back closes.
        setVisibility(GONE);
    }

    /**
     * Each call replaces the click handlers of all three buttons.
     */
    public void show(final OnRequestCodeListener listener){
        requestCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                if(listener != null){
                    listener.onRequestCode();
                }
            }
        });

        OnClickListener gotCodeClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                if(listener != null){
                    listener.onGotCode();
                }
            }
        };
        gotCodeBtn.setOnClickListener(gotCodeClickListener);
        backBtn.setOnClickListener(gotCodeClickListener);

        setAlpha(1);
        setVisibility(VISIBLE);
    }

    public void hide(){
        setVisibility(GONE);
    }

    public interface OnRequestCodeListener{
        void onRequestCode();
        void onGotCode();
    }
}
