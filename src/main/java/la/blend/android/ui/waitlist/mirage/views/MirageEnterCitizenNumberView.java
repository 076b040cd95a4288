/*
 * Lets the user type a citizen number, checks its availability once typing pauses, colours the
 * field green or red by the answer, and offers a claim button for a free number. Every text change
 * cancels the pending check and resets the styling, then afterTextChanged records the edit time
 * and posts input_finish_checker after delay. The checker asks the listener passed to show()
 * through onCheckNr and handles the CheckCitizenNrListener answer. Until show() supplies a
 * listener no check runs, and the buttons only vibrate and hide the keyboard.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.autofit.et.lib.AutoFitEditText;

import la.blend.android.R;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;

public class MirageEnterCitizenNumberView extends RelativeLayout {
    @BindView(R.id.et_citizen_nr)
    public AutoFitEditText citizenNrEt;

    @BindView(R.id.citizen_nr_spinner)
    ProgressBar citizenNrSpinner;

    @BindView(R.id.tv_citizen_nr_availablity)
    TextView availabilityTV;

    @BindView(R.id.btn_citizen_nr_info)
    View infoBtn;

    @BindView(R.id.tv_citizen_nr_description)
    View descriptionTV;

    @BindView(R.id.btn_claim_citizen_nr)
    View claimBtn;

    @BindView(R.id.enter_citizen_nr_container)
    View citizenNrContainer;

    @BindView(R.id.tv_hashtag)
    TextView hashtagTV;

    /**
     * Set by show(); every use is null-checked, so a null listener only disables checks and button
     * callbacks.
     */
    EnterCitizenNumberListener enterCitizenNumberListener;

    long delay = 500; // 0.5 seconds after user stops typing
    /**
     * Time in milliseconds of the last non-empty edit, compared against delay in
     * input_finish_checker.
     */
    long last_text_edit = 0;
    /**
     * Created without a Looper argument, so it posts to the thread that built the view, normally
     * the UI thread, where the checker may touch views.
     */
    Handler handler = new Handler();

    public MirageEnterCitizenNumberView(Context context) {
        super(context);
        init();
    }

    public MirageEnterCitizenNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageEnterCitizenNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_waitlist_mirage_enter_citizen_number, this, true);
        ButterKnife.bind(this);

        citizenNrEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dropping the pending check on each keystroke makes the check fire only once
                // typing pauses for delay; typing three digits 200 ms apart posts three checks,
                // but only the last one survives to run.
                handler.removeCallbacks(input_finish_checker);
                MirageEnterCitizenNumberView.this.hideAvailabilityStatus();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty field posts no check, so clearing the text leaves the neutral look set
                // in onTextChanged.
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });

        citizenNrEt.setInputType(InputType.TYPE_CLASS_NUMBER);

        claimBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationUtils.vibrateForButtonPress();

                // The claim button is visible only between an available answer for the current
                // text and the next edit, because every edit calls hideAvailabilityStatus.
                if (enterCitizenNumberListener != null) {
                    enterCitizenNumberListener.onClaimNr(citizenNrEt.getText().toString());
                }

                KeyboardUtils.hideKeyboard(getContext(), citizenNrEt);
            }
        });

        infoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationUtils.vibrateForButtonPress();

                if (enterCitizenNumberListener != null) {
                    enterCitizenNumberListener.onShowInfoPopup();
                }

                KeyboardUtils.hideKeyboard(getContext(), citizenNrEt);
            }
        });
    }

    /**
     * Shows a check result: when available, green border and text, the claim button and no
     * description; when taken, red, no claim button and the description shown.
     */
    private void showAvailabilityStatus(final boolean statusAvailable) {
        availabilityTV.setVisibility(View.VISIBLE);

        if (statusAvailable) {
            citizenNrContainer.setBackground(getResources().getDrawable(R.drawable.green_border_button));
            citizenNrEt.setTextColor(Color.parseColor("#0CE000"));
            availabilityTV.setTextColor(Color.parseColor("#0CE000"));
            hashtagTV.setTextColor(Color.parseColor("#0CE000"));
            claimBtn.setVisibility(VISIBLE);
            availabilityTV.setText(R.string.number_available);
            availabilityTV.setVisibility(VISIBLE);
            descriptionTV.setVisibility(GONE);
        } else {
            citizenNrContainer.setBackground(getResources().getDrawable(R.drawable.red_border_button));
            citizenNrEt.setTextColor(Color.parseColor("#FF0000"));
            availabilityTV.setTextColor(Color.parseColor("#FF0000"));
            hashtagTV.setTextColor(Color.parseColor("#FF0000"));
            claimBtn.setVisibility(GONE);
            descriptionTV.setVisibility(VISIBLE);
            availabilityTV.setVisibility(VISIBLE);
            availabilityTV.setText(R.string.number_taken);
        }
    }

    /**
     * Returns the field to its neutral look: welcome border, black text, no status line, no claim
     * button and the description shown.
     */
    private void hideAvailabilityStatus() {
        availabilityTV.setVisibility(View.GONE);
        citizenNrContainer.setBackground(getResources().getDrawable(R.drawable.welcome_border_button));
        citizenNrEt.setTextColor(Color.parseColor("#000000"));
        availabilityTV.setTextColor(Color.parseColor("#000000"));
        hashtagTV.setTextColor(Color.parseColor("#000000"));
        claimBtn.setVisibility(GONE);
        descriptionTV.setVisibility(VISIBLE);
        availabilityTV.setVisibility(GONE);
    }

    /**
     * Runs delay ms after the last non-empty edit. With delay at 500 the guard reduces to now >
     * last_text_edit + 0, which holds once the post has waited its 500 ms. It then shows the
     * spinner, hides the old status and asks the listener to check the current text.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                final String text = citizenNrEt.getText().toString();
                if(enterCitizenNumberListener != null){
                    citizenNrSpinner.setVisibility(VISIBLE);
                    availabilityTV.setVisibility(GONE);
                    enterCitizenNumberListener.onCheckNr(text, new CheckCitizenNrListener() {
                        @Override
                        public void onAvailable(String selectedNumber) {
                            // The answer carries the number it was for; if the user has typed
                            // since then, the field no longer equals it, and the result is
                            // discarded in favour of the neutral look.
                            if(citizenNrEt.getText().toString().equals(selectedNumber)){
                                citizenNrSpinner.setVisibility(GONE);
                                showAvailabilityStatus(true);
                            } else {
                                // The spinner is hidden here only for an empty field, since any
                                // non-empty edit has already posted a newer check that will show
                                // and clear the spinner itself.
                                if (citizenNrEt.getText().length() == 0) {
                                    citizenNrSpinner.setVisibility(GONE);
                                }
                                hideAvailabilityStatus();
                            }
                        }

                        @Override
                        public void onNOTAvailable(String selectedNumber) {
                            if(citizenNrEt.getText().toString().equals(selectedNumber)){
                                citizenNrSpinner.setVisibility(GONE);
                                showAvailabilityStatus(false);
                            } else {
                                if (citizenNrEt.getText().length() == 0) {
                                    citizenNrSpinner.setVisibility(GONE);
                                }
                                hideAvailabilityStatus();
                            }
                        }

                        @Override
                        public void onFail() {
                            // On failure the spinner is hidden and no status is shown, whatever
                            // the current text.
                            citizenNrSpinner.setVisibility(View.GONE);
                            hideAvailabilityStatus();
                        }
                    });
                }
            }
        }
    };


    public void show(EnterCitizenNumberListener enterCitizenNumberListener) {
        this.enterCitizenNumberListener = enterCitizenNumberListener;
        // Starting from alpha 0 makes the fade run from fully transparent even if the view was
        // shown before; the view becomes VISIBLE only when the animation starts.
        this.setAlpha(0);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The keyboard opens on the number field only after the fade-in finishes.
                KeyboardUtils.showKeyboard(getContext(), citizenNrEt);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeIn.start();
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public interface EnterCitizenNumberListener {
        void onClaimNr(String nr);

        void onShowInfoPopup();

        /**
         * Implementations answer through the given callback with the number string they checked,
         * so the view can match the answer to the current text.
         */
        void onCheckNr(String nr, CheckCitizenNrListener checkCitizenNrListener);
    }

    public interface CheckCitizenNrListener {
        void onAvailable(String selectedNumber);

        void onNOTAvailable(String selectedNumber);

        void onFail();
    }
}
