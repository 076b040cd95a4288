/*
 * Shows a full-screen phone-entry popup with a tappable country dialing code, a number field that
 * is formatted as the user types, and a next button. The constructors inflate and bind the layout
 * and tint the field's underline. initWith then takes the presenter, country list and listener,
 * copies the presenter's stored dialing code into the label, derives a two-letter country code
 * from it and attaches a PhoneFormattingTextWatcher for that country. Taps on the code or the
 * button go to the listener, and setPhoneCountryCode later switches the country, re-targets the
 * same watcher and clears the number.
 */
package la.blend.android.ui.activities.welcome.onboardingpopup;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import la.blend.android.R;
import la.blend.android.domain.interactors.application.contacts.CountryListManager;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;
import la.blend.android.utils.AnimationUtils;
import la.blend.android.utils.PhoneFormattingTextWatcher;

public class EnterPhoneView extends RelativeLayout {

    /**
     * Two-letter country code used by the formatter. It stays "US" until initWith derives one from
     * the displayed dialing code.
     */
    String countryISOCode = "US";

    /**
     * Created in initWith and reused by setPhoneCountryCode, so that method needs initWith to have
     * run first.
     */
    PhoneFormattingTextWatcher phoneFormattingTextWatcher = null;

    @BindView(R.id.tv_phone_country_code)
    TextView countryCodeTV;

    @BindView(R.id.et_phone_number)
    EditText phoneET;

    @BindView(R.id.btn_enter_phone_next)
    View nextButton;

    CountryListManager countryListManager;

    EnterPhoneViewListener enterPhoneViewListener;
    LoginPopupPresenter loginPopupPresenter;

    public EnterPhoneView(Context context) {
        super(context);
        initView();
    }

    public EnterPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnterPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ly_login_enter_phone, this, true);

        ButterKnife.bind(this);

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackground(getResources().getDrawable(R.drawable.popup_background));

        phoneET.getBackground().mutate().setColorFilter(getResources().getColor(R.color.phone_input_line_color), PorterDuff.Mode.SRC_ATOP);
    }

    public void initWith(LoginPopupPresenter loginPopupPresenter, CountryListManager countryListManager, EnterPhoneViewListener enterPhoneViewListener) {
        this.loginPopupPresenter = loginPopupPresenter;
        this.countryListManager = countryListManager;
        this.enterPhoneViewListener = enterPhoneViewListener;

        if (loginPopupPresenter != null) {
            String countryCode = loginPopupPresenter.getPhoneCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                countryCodeTV.setText(countryCode);
            }
        }

        countryCodeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.vibrateForButtonPress();
                if (EnterPhoneView.this.enterPhoneViewListener != null) {
                    EnterPhoneView.this.enterPhoneViewListener.onShowCountryPicker();
                }
            }
        });

        if (loginPopupPresenter != null) {
            String countryCode = loginPopupPresenter.getPhoneCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                countryCodeTV.setText(countryCode);
            }
        }
        // Example: a label of "+1" maps straight to "US" without consulting countryListManager.
        // Any other label, such as "+44", is resolved through countryListManager.getCountryInfo,
        // so countryListManager must be non-null whenever the label is not "+1".
        if (countryCodeTV.getText().toString().equals("+1")) {
            countryISOCode = "US";
        } else {
            countryISOCode = countryListManager.getCountryInfo(countryCodeTV.getText().toString()).getCountry2LetterCode();
        }
        // Each initWith call adds one more watcher to the field, because addTextChangedListener
        // adds to the field's watchers rather than replacing them.
        phoneFormattingTextWatcher = new PhoneFormattingTextWatcher(countryISOCode, getContext());
        phoneET.addTextChangedListener(phoneFormattingTextWatcher);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EnterPhoneView.this.enterPhoneViewListener != null) {
                    EnterPhoneView.this.enterPhoneViewListener.onNext();
                }
            }
        });
    }

    public interface EnterPhoneViewListener {
        public void onShowCountryPicker();

        public void onNext();
    }

    public void setEnterPhoneViewListener(EnterPhoneViewListener enterPhoneViewListener) {
        this.enterPhoneViewListener = enterPhoneViewListener;
    }

    public EditText getPhoneET() {
        return phoneET;
    }

    public String getPhoneInput() {
        return phoneET.getText().toString();
    }

    public String getCountyCodeInput() {
        return countryCodeTV.getText().toString();
    }

    /**
     * Repeats the mapping from initWith for the new dialing code and points the existing watcher
     * at the new country instead of adding another. It then empties the field, so a number
     * formatted for the old country is not kept.
     */
    public void setPhoneCountryCode(String countryCode) {
        countryCodeTV.setText(countryCode);
        if (countryCodeTV.getText().toString().equals("+1")) {
            countryISOCode = "US";
        } else {
            countryISOCode = countryListManager.getCountryInfo(countryCodeTV.getText().toString()).getCountry2LetterCode();
        }
        phoneFormattingTextWatcher.setCountryCode(countryISOCode);
        phoneET.setText("");
    }

}
