/*
 * Pairs a high school and a number, both set once in the constructor. Neither has a getter.
 */
package la.blend.android.models.api.responses.mirage;

public class UseCitizenNumberPayload {
    String highschool;
    String number;

    public UseCitizenNumberPayload(String highschool, String number) {
        this.highschool = highschool;
        this.number = number;
    }
}
