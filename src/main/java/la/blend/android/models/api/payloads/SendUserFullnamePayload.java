/*
 * Wraps one full-name string in a field named fullname.
 */
package la.blend.android.models.api.payloads;

public class SendUserFullnamePayload {
    String fullname;

    public SendUserFullnamePayload(String fullname) {
        this.fullname = fullname;
    }
}
