/*
 * Wraps one number string in a field named number.
 */
package la.blend.android.models.api.payloads;

public class SendContactPayload {
    String number;

    public SendContactPayload(String number) {
        this.number = number;
    }
}
