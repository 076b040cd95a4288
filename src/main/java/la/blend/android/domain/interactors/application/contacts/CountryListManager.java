package la.blend.android.domain.interactors.application.contacts;

import android.content.Context;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import la.blend.android.models.application.contacts.ContactsCountryModel;

/**
 * Countries and their phone calling codes, from libphonenumber's metadata, with names in the
 * device language. Phone codes are written with a leading "+", e.g. "+44".
 */
public class CountryListManager {

    public static String[] USStates = {
            "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut",
            "Delaware", "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois",
            "Indiana", "Iowa", "Kansas", "Kentucky", "Louisiana", "Maine", "Maryland",
            "Massachusetts", "Michigan", "Minnesota", "Mississippi", "Missouri", "Montana",
            "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
            "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania",
            "Rhode Island", "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah",
            "Vermont", "Virginia", "Washington", "West Virginia", "Wisconsin", "Wyoming"
    };

    private final PhoneNumberUtil phoneNumberUtil;

    public CountryListManager(Context context) {
        phoneNumberUtil = PhoneNumberUtil.createInstance(context);
    }

    /**
     * The calling code for a two-letter region code in either case, e.g. "gb" gives "+44". Null
     * for an unknown region.
     */
    public String getCountryCode(String simIso) {
        if (TextUtils.isEmpty(simIso)) {
            return null;
        }
        int code = phoneNumberUtil.getCountryCodeForRegion(simIso.toUpperCase(Locale.US));
        return code > 0 ? "+" + code : null;
    }

    /**
     * The country for either a calling code with a leading "+" (e.g. "+44"; a code shared by
     * several regions, like "+1", gives its main region, "US") or a two-letter region code
     * (e.g. "gb"). Null when nothing matches.
     */
    public ContactsCountryModel getCountryInfo(String countryCodeOrIso) {
        if (TextUtils.isEmpty(countryCodeOrIso)) {
            return null;
        }
        String value = countryCodeOrIso.trim();

        String region;
        if (value.startsWith("+")) {
            int code;
            try {
                code = Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                return null;
            }
            region = phoneNumberUtil.getRegionCodeForCountryCode(code);
        } else {
            region = value.toUpperCase(Locale.US);
        }

        if (!phoneNumberUtil.getSupportedRegions().contains(region)) {
            return null;
        }
        return createModel(region);
    }

    /**
     * Every supported country, sorted by name.
     */
    public List<ContactsCountryModel> getCountries() {
        List<ContactsCountryModel> countries = new ArrayList<>();
        for (String region : phoneNumberUtil.getSupportedRegions()) {
            countries.add(createModel(region));
        }

        final Collator collator = Collator.getInstance();
        Collections.sort(countries, new Comparator<ContactsCountryModel>() {
            @Override
            public int compare(ContactsCountryModel first, ContactsCountryModel second) {
                return collator.compare(first.getCountryName(), second.getCountryName());
            }
        });
        return countries;
    }

    private ContactsCountryModel createModel(String region) {
        String name = new Locale("", region).getDisplayCountry();
        return new ContactsCountryModel(name, region, "+" + phoneNumberUtil.getCountryCodeForRegion(region));
    }
}
