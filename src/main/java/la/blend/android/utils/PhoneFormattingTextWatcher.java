package la.blend.android.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Formats a phone number field as the user types, in the style of the given country (e.g. "US":
 * "5551234567" shows as "(555) 123-4567"). The cursor stays after the same digit.
 */
public class PhoneFormattingTextWatcher implements TextWatcher {

    private final PhoneNumberUtil phoneNumberUtil;
    private AsYouTypeFormatter formatter;
    private boolean selfChange = false;

    public PhoneFormattingTextWatcher(String countryIso, Context context) {
        phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        setCountryCode(countryIso);
    }

    /**
     * Switches the formatting to another country, given by its two-letter code.
     */
    public void setCountryCode(String countryIso) {
        formatter = phoneNumberUtil.getAsYouTypeFormatter(countryIso);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (selfChange) {
            return;
        }

        String formatted = reformat(s, Selection.getSelectionEnd(s));
        if (formatted != null) {
            int rememberedPos = formatter.getRememberedPosition();
            selfChange = true;
            s.replace(0, s.length(), formatted, 0, formatted.length());
            // The text may have been changed by another watcher; only then is the cursor left alone.
            if (formatted.equals(s.toString())) {
                Selection.setSelection(s, rememberedPos);
            }
            selfChange = false;
        }
    }

    /**
     * Feeds the digits to the formatter, remembering the one just before the cursor. Returns null
     * when there are no digits.
     */
    private String reformat(CharSequence s, int cursor) {
        int curIndex = cursor - 1;
        String formatted = null;
        formatter.clear();
        char lastNonSeparator = 0;
        boolean hasCursor = false;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (lastNonSeparator != 0) {
                    formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                    hasCursor = false;
                }
                lastNonSeparator = c;
            }
            if (i == curIndex) {
                hasCursor = true;
            }
        }
        if (lastNonSeparator != 0) {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor);
        }
        return formatted;
    }

    private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
        return hasCursor ? formatter.inputDigitAndRememberPosition(lastNonSeparator)
                : formatter.inputDigit(lastNonSeparator);
    }
}
