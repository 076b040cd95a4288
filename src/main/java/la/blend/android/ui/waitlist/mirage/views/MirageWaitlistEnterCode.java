/*
 * A five-box code entry screen. Focus moves forward as each box receives text and moves back when
 * backspace is pressed in an empty box. Every box forces upper case. Each time the fifth box
 * changes and all five boxes hold text, the joined code goes to the listener. After every edit,
 * matchFingerprintStatus is posted to the fingerprint image: it counts the filled boxes and plays
 * a frame animation 35 frames per box, forward when the count rose and backward when it fell.
 * previousFingerprintFilledNr carries that count between calls. show() must be called to register
 * the listener and to wire up the "don't have a code" button.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.ui.customviews.BackspaceAwareEditText;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;

public class MirageWaitlistEnterCode extends RelativeLayout {

    @BindView(R.id.et_mirage_code_first_digit)
    public BackspaceAwareEditText firstDigitET;

    @BindView(R.id.et_mirage_code_second_digit)
    BackspaceAwareEditText secondDigitET;

    @BindView(R.id.et_mirage_code_third_digit)
    BackspaceAwareEditText thirdDigitET;

    @BindView(R.id.et_mirage_code_fourth_digit)
    BackspaceAwareEditText fourthDigitET;

    @BindView(R.id.et_mirage_code_fifth_digit)
    BackspaceAwareEditText fifthDigitET;

    @BindView(R.id.tv_mirage_enter_code_dont_have)
    View dontHaveCodeBtn;

    @BindView(R.id.iv_fingerprint)
    ImageView fingerprintIV;

    /**
     * Set only in show(); while it is null, a complete code is not reported.
     */
    OnCodeEnteredListener onCodeEnteredListener;

    /**
     * The filled-box count from the last status check, used to pick the animation direction. It
     * starts at 0 to match five empty boxes.
     */
    int previousFingerprintFilledNr = 0;

    AnimationDrawable fingerprintAnimation = new AnimationDrawable();
    AnimationDrawable fingerprintAnimation2 = new AnimationDrawable();
    AnimationDrawable fingerprintAnimation3 = new AnimationDrawable();
    AnimationDrawable fingerprintAnimation4 = new AnimationDrawable();
    AnimationDrawable fingerprintAnimation5 = new AnimationDrawable();

    AnimationDrawable reverseFingerprintAnimation = new AnimationDrawable();
    AnimationDrawable reverseFingerprintAnimation2 = new AnimationDrawable();
    AnimationDrawable reverseFingerprintAnimation3 = new AnimationDrawable();
    AnimationDrawable reverseFingerprintAnimation4 = new AnimationDrawable();
    AnimationDrawable reverseFingerprintAnimation5 = new AnimationDrawable();

    /**
     * A single shared instance is posted after every edit. Posting defers the count until the
     * current key or text callback has returned, so it sees the updated text.
     */
    Runnable matchFingerprintStatusRunnable = new Runnable() {
        @Override
        public void run() {
            matchFingerprintStatus();
        }
    };

    public MirageWaitlistEnterCode(Context context) {
        super(context);
        init();
    }

    public MirageWaitlistEnterCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageWaitlistEnterCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_mirage_waitlist_enter_code, this, true);

        ButterKnife.bind(this);

        // Selecting all on focus means typing into a box that already has a character replaces
        // that character instead of adding to it.
        firstDigitET.setSelectAllOnFocus(true);
        secondDigitET.setSelectAllOnFocus(true);
        thirdDigitET.setSelectAllOnFocus(true);
        fourthDigitET.setSelectAllOnFocus(true);
        fifthDigitET.setSelectAllOnFocus(true);

        firstDigitET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                String currentText = editable.toString();
                // Any text moves focus to the next box. Clearing a box does not move focus; the
                // backspace listeners handle moving back.
                if(currentText.length() > 0 ){
                    secondDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });

        secondDigitET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                String currentText = editable.toString();
                if(currentText.length() > 0 ){
                    thirdDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });
        // If this box is empty when backspace is reported, focus returns to the first box. The
        // first box has no such listener because no box comes before it.
        secondDigitET.setBackspaceListener(new BackspaceAwareEditText.BackspaceKeyListener(){
            @Override public void onBackspaceKeyPressed() {
                //move back to the previous digit once this one is empty
                String currentText = secondDigitET.getText().toString();
                if(TextUtils.isEmpty(currentText)){
                    firstDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });

        thirdDigitET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                String currentText = editable.toString();
                if(currentText.length() > 0 ){
                    fourthDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });
        // Same backward step as for the second box, here returning from the third box to the
        // second.
        thirdDigitET.setBackspaceListener(new BackspaceAwareEditText.BackspaceKeyListener(){
            @Override public void onBackspaceKeyPressed() {
                //move back to the previous digit once this one is empty
                String currentText = thirdDigitET.getText().toString();
                if(TextUtils.isEmpty(currentText)){
                    secondDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });


        fourthDigitET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                String currentText = editable.toString();
                if(currentText.length() > 0 ){
                    fifthDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });
        // Same backward step, returning from the fourth box to the third.
        fourthDigitET.setBackspaceListener(new BackspaceAwareEditText.BackspaceKeyListener(){
            @Override public void onBackspaceKeyPressed() {
                //move back to the previous digit once this one is empty
                String currentText = fourthDigitET.getText().toString();
                if(TextUtils.isEmpty(currentText)){
                    thirdDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });


        fifthDigitET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                //verify that all fields have been filled -> if so notify listener
                verifyCodeEntered();

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });
        // Backspace in an empty fifth box returns focus to the fourth box. The fifth box has no
        // forward move because it is the last one.
        fifthDigitET.setBackspaceListener(new BackspaceAwareEditText.BackspaceKeyListener(){
            @Override public void onBackspaceKeyPressed() {
                //move back to the previous digit once this one is empty
                String currentText = fifthDigitET.getText().toString();
                if(TextUtils.isEmpty(currentText)){
                    fourthDigitET.requestFocus();
                }

                fingerprintIV.post(matchFingerprintStatusRunnable);
            }
        });


        // Android EditText set all caps
        InputFilter[] FilterArray1 = firstDigitET.getFilters();
        // The new array is one slot longer so the existing filters, such as any length limit from
        // the layout, are kept, with AllCaps appended after them. Typing "a" stores "A".
        InputFilter[] NewFilterArray1 = new InputFilter[FilterArray1.length + 1];
        System.arraycopy(FilterArray1, 0, NewFilterArray1, 0, FilterArray1.length);
        NewFilterArray1[FilterArray1.length] = new InputFilter.AllCaps();
        firstDigitET.setFilters(NewFilterArray1);

        InputFilter[] FilterArray2 = secondDigitET.getFilters();
        InputFilter[] NewFilterArray2 = new InputFilter[FilterArray2.length + 1];
        System.arraycopy(FilterArray2, 0, NewFilterArray2, 0, FilterArray2.length);
        NewFilterArray2[FilterArray2.length] = new InputFilter.AllCaps();
        secondDigitET.setFilters(NewFilterArray2);

        InputFilter[] FilterArray3 = thirdDigitET.getFilters();
        InputFilter[] NewFilterArray3 = new InputFilter[FilterArray3.length + 1];
        System.arraycopy(FilterArray3, 0, NewFilterArray3, 0, FilterArray3.length);
        NewFilterArray3[FilterArray3.length] = new InputFilter.AllCaps();
        thirdDigitET.setFilters(NewFilterArray3);

        InputFilter[] FilterArray4 = fourthDigitET.getFilters();
        InputFilter[] NewFilterArray4 = new InputFilter[FilterArray4.length + 1];
        System.arraycopy(FilterArray4, 0, NewFilterArray4, 0, FilterArray4.length);
        NewFilterArray4[FilterArray4.length] = new InputFilter.AllCaps();
        fourthDigitET.setFilters(NewFilterArray4);

        InputFilter[] FilterArray5 = fifthDigitET.getFilters();
        InputFilter[] NewFilterArray5 = new InputFilter[FilterArray5.length + 1];
        System.arraycopy(FilterArray5, 0, NewFilterArray5, 0, FilterArray5.length);
        NewFilterArray5[FilterArray5.length] = new InputFilter.AllCaps();
        fifthDigitET.setFilters(NewFilterArray5);

    }

    /**
     * Appends frames from..to inclusive, each shown for 5 ms. Each frame is the drawable named
     * fingerprint_ plus the index zero-padded to five digits, so index 35 gives fingerprint_00035.
     * When to is not greater than from, nothing is added. Because both ends are inclusive, one
     * 35-frame step yields 36 frames.
     */
    void prefillAnimation(int from, int to, AnimationDrawable animationDrawable){

        if(to > from){

            for(int i = from; i<=to; i++){
                String drawableName = "fingerprint_" + String.format("%05d", i);
                int resId = getResources().getIdentifier(drawableName, "drawable", GeniesApplication.getApplication().getPackageName());
                Drawable drawable = getResources().getDrawable(resId);
                animationDrawable.addFrame(drawable, 5);
            }

        }

    }

    /**
     * The reverse of prefillAnimation: it counts down from..to inclusive and adds nothing unless
     * from is greater than to.
     */
    void prefillReverseAnimation(int from, int to, AnimationDrawable animationDrawable){

        if(from > to){

            for(int i = from; i>=to; i--){
                String drawableName = "fingerprint_" + String.format("%05d", i);
                int resId = getResources().getIdentifier(drawableName, "drawable", GeniesApplication.getApplication().getPackageName());
                Drawable drawable = getResources().getDrawable(resId);
                animationDrawable.addFrame(drawable, 5);
            }
        }

    }

    private void matchFingerprintStatus(){

        //get textet's text
        String firstDigit = firstDigitET.getText().toString();
        String secondDigit = secondDigitET.getText().toString();
        String thirdDigit = thirdDigitET.getText().toString();
        String fourthDigit = fourthDigitET.getText().toString();
        String fifthDigit = fifthDigitET.getText().toString();

        // Only filled boxes count, not their positions: text in the first and third boxes gives 2.
        int nrDigitsFilled = 0;
        if(!TextUtils.isEmpty(firstDigit))
            nrDigitsFilled++;
        if(!TextUtils.isEmpty(secondDigit))
            nrDigitsFilled++;
        if(!TextUtils.isEmpty(thirdDigit))
            nrDigitsFilled++;
        if(!TextUtils.isEmpty(fourthDigit))
            nrDigitsFilled++;
        if(!TextUtils.isEmpty(fifthDigit))
            nrDigitsFilled++;


        //check if we're going up or down
        fingerprintAnimation = null;
        fingerprintAnimation = new AnimationDrawable();

        //animate from previous to current one
        if(nrDigitsFilled > previousFingerprintFilledNr){
            final int finalNrDigitsFilled = nrDigitsFilled;
            final AnimationDrawable forwardAnimation = fingerprintAnimation;
            // The frames are looked up and added on a new thread. Setting the image is posted back
            // to the view, so the ImageView itself is changed on its own thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int startFrame = (finalNrDigitsFilled - 1) * 35;
                    int endFrame = finalNrDigitsFilled * 35;

                    prefillAnimation(startFrame, endFrame, forwardAnimation);

                    forwardAnimation.setOneShot(true);

                    fingerprintIV.post(new Runnable() {
                        @Override
                        public void run() {
                            fingerprintIV.setImageDrawable(forwardAnimation);
                        }
                    });
                    forwardAnimation.start();
                }
            });
            t.start();
        }
        else if(nrDigitsFilled < previousFingerprintFilledNr){
            fingerprintAnimation = null;

            final int prev = previousFingerprintFilledNr;
            final int finalNrDigitsFilled = nrDigitsFilled;
            final AnimationDrawable fingerprintAnimation2 = new AnimationDrawable();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    int startFrame = prev * 35;
                    int endFrame = finalNrDigitsFilled * 35;

                    prefillReverseAnimation(startFrame, endFrame, fingerprintAnimation2);

                    fingerprintAnimation2.setOneShot(true);

                    fingerprintIV.post(new Runnable() {
                        @Override
                        public void run() {
                            fingerprintIV.setImageDrawable(fingerprintAnimation2);
                        }
                    });
                    fingerprintAnimation2.start();
                }

            });
            t.start();

        }

        // Updated at once, before the loading thread finishes, so a quick next edit compares
        // against this new count.
        previousFingerprintFilledNr = nrDigitsFilled;
    }

    /**
     * Joins the five boxes in order, so A, B, C, D, E becomes "ABCDE". Nothing is reported while
     * any box is empty.
     */
    private void verifyCodeEntered(){
        //get textet's text
        String firstDigit = firstDigitET.getText().toString();
        String secondDigit = secondDigitET.getText().toString();
        String thirdDigit = thirdDigitET.getText().toString();
        String fourthDigit = fourthDigitET.getText().toString();
        String fifthDigit = fifthDigitET.getText().toString();

        //are all digits filled?
        if(!TextUtils.isEmpty(firstDigit) && !TextUtils.isEmpty(secondDigit) && !TextUtils.isEmpty(thirdDigit) && !TextUtils.isEmpty(fourthDigit) && !TextUtils.isEmpty(fifthDigit)){
            //yes -> get full entered code and notify listener
            String code = firstDigit + secondDigit + thirdDigit + fourthDigit + fifthDigit;

            if(onCodeEnteredListener != null){
                onCodeEnteredListener.onCodeEntered(code);
            }
        }
    }

    /**
     * Stores the listener that verifyCodeEntered notifies. The click handler uses the listener
     * passed in this call, and calling show again replaces the click handler as well.
     */
    public void show(final OnCodeEnteredListener listener){
        //save listener
        this.onCodeEnteredListener = listener;

        //attach listeners
        dontHaveCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.vibrateForButtonPress();
                //dismiss keyboard
                KeyboardUtils.hideKeyboard(getContext(), fifthDigitET);
                //notify listener
                listener.onDontHaveCode();
            }
        });

        //show view
        MirageWaitlistEnterCode.this.setVisibility(VISIBLE);
    }

    public void hide(){
        // Only hides the view; the boxes keep their text and the fingerprint count stays as it
        // was.
        this.setVisibility(GONE);
    }

    public void reset(){

    }

    /**
     * Callbacks from this view: onCodeEntered receives the joined text of all five boxes, and
     * onDontHaveCode runs when the "don't have a code" view is tapped.
     */
    public interface OnCodeEnteredListener{
        void onCodeEntered(String code);
        void onDontHaveCode();
    }
}
