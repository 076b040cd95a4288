/*
 * Wraps one contact string in a field named contact.
 */
package la.blend.android.models.api.payloads;

public class AddFriendPayload {
    String contact;

    public AddFriendPayload(String contact) {
        this.contact = contact;
    }
}
