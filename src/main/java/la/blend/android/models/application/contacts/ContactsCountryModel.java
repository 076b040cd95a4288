package la.blend.android.models.application.contacts;

/**
 * One country of the phone country picker, e.g. "United Kingdom", "GB", "+44".
 */
public class ContactsCountryModel {

    private final String countryName;
    private final String country2LetterCode;
    private final String countryPhoneCode;

    public ContactsCountryModel(String countryName, String country2LetterCode, String countryPhoneCode) {
        this.countryName = countryName;
        this.country2LetterCode = country2LetterCode;
        this.countryPhoneCode = countryPhoneCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Upper-case ISO 3166 region code, e.g. "US".
     */
    public String getCountry2LetterCode() {
        return country2LetterCode;
    }

    /**
     * Calling code with a leading "+", e.g. "+1".
     */
    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }
}
