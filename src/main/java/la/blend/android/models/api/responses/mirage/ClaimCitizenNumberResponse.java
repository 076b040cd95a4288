/*
 * Read-only holder for a claim result: its high school, perk, number and code. It has no setters.
 */
package la.blend.android.models.api.responses.mirage;

public class ClaimCitizenNumberResponse {

    MirageHighSchool highSchool;
    String perk;
    String number;
    String code;

    public MirageHighSchool getHighSchool() {
        return highSchool;
    }

    public String getPerk() {
        return perk;
    }

    public String getNumber() {
        return number;
    }

    public String getCode() {
        return code;
    }
}
