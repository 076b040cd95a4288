/*
 * Holds an invite code with its source, perk, type, number, high school and high-school skip flag,
 * all read through getters.
 */
package la.blend.android.models.api.responses.mirage;

public class InviteCodeInfo {

    String code;
    String source;
    String perk;
    String type;
    /**
     * The explicit false matches the primitive default. With it unset, shouldSkipHighschool
     * reports no skip.
     */
    boolean highschool_skip = false;
    String number;
    MirageHighSchool highschool;

    public String getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public String getPerk() {
        return perk;
    }

    public String getType() {
        return type;
    }

    public boolean shouldSkipHighschool() {
        return highschool_skip;
    }

    public String getNumber() {
        return number;
    }

    public MirageHighSchool getHighSchool() {
        return highschool;
    }
}
