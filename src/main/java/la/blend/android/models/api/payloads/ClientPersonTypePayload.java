/*
 * Wraps one age string, held as text, in a field named age.
 */
package la.blend.android.models.api.payloads;

public class ClientPersonTypePayload {
    String age;

    public ClientPersonTypePayload(String age) {
        this.age = age;
    }
}
