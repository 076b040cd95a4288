/*
 * Collects a postal address for merchandise and passes it to a MerchViewListener on submit. The
 * state is not typed: tapping its field opens a search dialog built from a list of US states, and
 * picking an entry fills the field and moves on to the zip code. show() stores the listener and
 * fades the view in, the back and submit buttons report through that listener, and hide() fades
 * the view out.
 */
package la.blend.android.ui.waitlist.mirage.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

import la.blend.android.R;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.KeyboardUtils;

public class MirageMerchView extends RelativeLayout {

    @BindView(R.id.et_merch_address_1)
    EditText address1ET;

    @BindView(R.id.et_merch_address_2)
    EditText address2ET;

    @BindView(R.id.et_merch_name)
    EditText nameET;

    @BindView(R.id.et_merch_city)
    EditText cityET;

    /**
     * Declared as a TextView because its text is set only from the state dialog.
     */
    @BindView(R.id.et_merch_state)
    TextView stateET;

    @BindView(R.id.et_merch_zip_code)
    EditText zipCodeET;

    @BindView(R.id.btn_merch_back)
    View backBTN;

    @BindView(R.id.btn_merch_submit)
    View submitBTN;

    /**
     * Set by show(), which has to run before the submit button is pressed with a complete form.
     */
    MerchViewListener merchViewListener;

    public MirageMerchView(Context context) {
        super(context);
        init();
    }

    public MirageMerchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MirageMerchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_waitlist_mirage_merch, this, true);
        ButterKnife.bind(this);

        backBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if(merchViewListener != null){
                    merchViewListener.onBack();
                }
            }
        });

        submitBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();


                String address1 = address1ET.getText().toString();
                String address2 = address2ET.getText().toString();
                String name = nameET.getText().toString();
                String city = cityET.getText().toString();
                String state = stateET.getText().toString();
                String zipCode = zipCodeET.getText().toString();

                // Every field except the second address line must be non-empty; a form with
                // address2 blank and the rest filled goes through, while one with a blank city
                // shows the toast. TextUtils.isEmpty counts only an empty string as missing, so a
                // field holding spaces passes.
                if (TextUtils.isEmpty(address1) ||
                        TextUtils.isEmpty(name) ||
                        TextUtils.isEmpty(city) ||
                        TextUtils.isEmpty(state) ||
                        TextUtils.isEmpty(zipCode)
                        ) {
                    Toast.makeText(getContext(), "Please fill in all fields", Toast.LENGTH_SHORT).show();

                } else {
                    // The keyboard is hidden only after a successful submit; a failed check leaves
                    // it open for corrections.
                    merchViewListener.onGetMerch(address1, address2, name, city, state, zipCode);
                    KeyboardUtils.hideKeyboard(getContext(), zipCodeET);
                }
            }
        });

        stateET.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog and a fresh list of states are built on every tap.
                SimpleSearchDialogCompat<SampleSearchModel> searchDialog = new SimpleSearchDialogCompat<>(getContext(), "SELECT STATE", null, null,
                        createSampleData(),
                        new SearchResultListener<SampleSearchModel>() {
                            @Override
                            public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SampleSearchModel searchable, int i) {
                                stateET.setText(searchable.getTitle());
                                zipCodeET.requestFocus();
                                // The keyboard is opened 200 ms later from a new Handler; by then
                                // the dismiss below, which runs right after posting, has already
                                // been called.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardUtils.showKeyboard(getContext(), zipCodeET);
                                    }
                                }, 200);
                                baseSearchDialogCompat.dismiss();
                            }
                        });

                searchDialog.show();
            }
        });
    }

    public void show(final MerchViewListener merchViewListener){
        this.merchViewListener = merchViewListener;
        // Starting at alpha 0 makes the fade always begin fully transparent; the view becomes
        // VISIBLE when the animation starts, even after hide() has set it GONE.
        this.setAlpha(0);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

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

    public void hide(){
        // Starting from alpha 1 makes hide() always fade from fully opaque, even if a fade-in was
        // still running; the view stays visible and keeps receiving touches until the fade ends
        // and it is set GONE.
        this.setAlpha(1);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOut.start();
    }

    /**
     * Wraps each entry of CountryListManager.USStates, in order, as a searchable item whose title
     * is the state name that is shown and written back into the state field.
     */
    private ArrayList<SampleSearchModel> createSampleData() {
        ArrayList<SampleSearchModel> items = new ArrayList<>();

        for(String state : CountryListManager.USStates){
            items.add(new SampleSearchModel(state));
        }

        return items;
    }

    public interface MerchViewListener {
        void onBack();
        void onGetMerch(String address1, String address2, String name, String city, String state, String zipCode);
    }

    /**
     * A minimal Searchable that holds only a title; setTitle returns this so calls can be chained.
     */
    public class SampleSearchModel implements Searchable {
        private String mTitle;

        public SampleSearchModel(String title) {
            mTitle = title;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        public SampleSearchModel setTitle(String title) {
            mTitle = title;
            return this;
        }
    }
}
