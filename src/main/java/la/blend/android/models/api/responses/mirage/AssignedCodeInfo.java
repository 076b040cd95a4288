/*
 * Holds an assigned code record: its high school, number, user, perk, type, skip flag and the perk
 * used. Values are read only through getters, and no code here fills the fields.
 */
package la.blend.android.models.api.responses.mirage;

public class AssignedCodeInfo {

    String code;
    MirageHighSchool highschool;
    String number;
    String user;
    String perk;
    String type;
    /**
     * A primitive boolean, so it reads false if never set.
     */
    boolean highschool_skip;
    String perk_used;

    public String getCode() {
        return code;
    }

    public MirageHighSchool getHighSchool() {
        return highschool;
    }

    public String getNumber() {
        return number;
    }

    public String getUser() {
        return user;
    }

    public String getPerk() {
        return perk;
    }

    public String getType() {
        return type;
    }

    public boolean isHighschoolSkip() {
        return highschool_skip;
    }

    public String getPerkUsed() {
        return perk_used;
    }
}
