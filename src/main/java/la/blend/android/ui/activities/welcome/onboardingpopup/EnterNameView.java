/*
 * Shows a full-screen name-entry popup and hands the typed full name to a caller-supplied listener
 * when the next button is pressed. The constructors inflate and bind the layout and tint the text
 * field's underline. initWith must then be called to wire the button, and getFullNameET exposes
 * the field to callers that need to read it or focus it directly.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;

public class EnterNameView extends RelativeLayout {

    @BindView(R.id.et_full_name)
    EditText fullNameET;

    @BindView(R.id.btn_enter_name_next)
    View nextBtn;

    public EnterNameView(Context context) {
        super(context);
        initView();
    }

    public EnterNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnterNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_popup_enter_name, this, true);

        ButterKnife.bind(this);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));

        // mutate gives this EditText its own copy of the background drawable, so the colour filter
        // does not recolour the shared drawable used by other fields built from the same resource.
        fullNameET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.phone_input_line_color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each call replaces the button's click listener. The text is read on every press, so an empty
     * field is passed on as an empty string, not null.
     */
    public void initWith(OnNameEnteredListener onNameEnteredListener) {
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (onNameEnteredListener != null) {
                    onNameEnteredListener.onNameEntered(fullNameET.getText().toString());
                }
            }
        });
    }

    public interface OnNameEnteredListener {
        public void onNameEntered(String fullName);
    }

    public EditText getFullNameET() {
        return fullNameET;
    }

}
