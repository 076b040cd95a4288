package la.blend.android.ui.activities.welcome.loginpopup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import la.blend.android.R;
import la.blend.android.ui.customviews.BackspaceAwareEditText;
import la.blend.android.utils.AnimationUtils;

/**
 * Popup step for the 4-digit SMS code, one field per digit. Focus moves forward when a field gets
 * a digit and back when backspace is pressed in an empty field. Once all fields hold a digit the
 * whole code is reported.
 */
public class EnterCodeView extends RelativeLayout {

    public BackspaceAwareEditText firstDigitET;
    BackspaceAwareEditText secondDigitET;
    BackspaceAwareEditText thirdDigitET;
    BackspaceAwareEditText fourthDigitET;

    /**
     * The digit fields in order, so focus can move by index.
     */
    BackspaceAwareEditText[] digitETs;

    View loadingView;
    View tryAgainBtn;

    OnCodeEnteredListener onCodeEnteredListener;

    public EnterCodeView(Context context) {
        super(context);
        initView();
    }

    public EnterCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnterCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_enter_code, this, true);

        firstDigitET = (BackspaceAwareEditText) findViewById(R.id.et_enter_code_first_digit);
        secondDigitET = (BackspaceAwareEditText) findViewById(R.id.et_enter_code_second_digit);
        thirdDigitET = (BackspaceAwareEditText) findViewById(R.id.et_enter_code_third_digit);
        fourthDigitET = (BackspaceAwareEditText) findViewById(R.id.et_enter_code_fourth_digit);
        loadingView = findViewById(R.id.pb_enter_code_loading);
        tryAgainBtn = findViewById(R.id.tv_enter_code_try_again);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));

        digitETs = new BackspaceAwareEditText[]{firstDigitET, secondDigitET, thirdDigitET, fourthDigitET};

        for (int i = 0; i < digitETs.length; i++) {
            final int index = i;
            final BackspaceAwareEditText digitET = digitETs[i];
            digitET.setSelectAllOnFocus(true);

            digitET.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing a field moves nothing and reports nothing.
                    if (editable.length() == 0) {
                        return;
                    }
                    if (index < digitETs.length - 1) {
                        digitETs[index + 1].requestFocus();
                    }
                    verifyCodeEntered();
                }
            });

            if (index > 0) {
                digitET.setBackspaceListener(new BackspaceAwareEditText.BackspaceKeyListener() {
                    @Override
                    public void onBackspaceKeyPressed() {
                        // Backspace in a field that still has a digit just deletes it.
                        if (TextUtils.isEmpty(digitET.getText().toString())) {
                            digitETs[index - 1].requestFocus();
                        }
                    }
                });
            }
        }

        tryAgainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (onCodeEnteredListener != null) {
                    onCodeEnteredListener.onTryAgain();
                }
            }
        });
    }

    /**
     * Reports the joined digits, e.g. "4821", when every field holds one. Editing a digit of a
     * complete code reports it again.
     */
    private void verifyCodeEntered() {
        StringBuilder code = new StringBuilder();
        for (BackspaceAwareEditText digitET : digitETs) {
            String digit = digitET.getText().toString();
            if (TextUtils.isEmpty(digit)) {
                return;
            }
            code.append(digit);
        }

        if (onCodeEnteredListener != null) {
            onCodeEnteredListener.onCodeEntered(code.toString());
        }
    }

    public void setOnCodeEnteredListener(OnCodeEnteredListener onCodeEnteredListener) {
        this.onCodeEnteredListener = onCodeEnteredListener;
    }

    /**
     * Shows the spinner and locks the digits while the code is being checked.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        for (BackspaceAwareEditText digitET : digitETs) {
            digitET.setEnabled(false);
        }
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        for (BackspaceAwareEditText digitET : digitETs) {
            digitET.setEnabled(true);
        }
    }

    /**
     * After a failed check: offers to go back and ask for a new code.
     */
    public void showCodeNotReceived() {
        tryAgainBtn.setVisibility(VISIBLE);
    }

    /**
     * Empties every digit and puts focus back on the first one.
     */
    public void clearCode() {
        for (int i = digitETs.length - 1; i >= 0; i--) {
            digitETs[i].setText("");
        }
        firstDigitET.requestFocus();
    }

    public interface OnCodeEnteredListener {
        void onCodeEntered(String code);

        void onTryAgain();
    }
}
