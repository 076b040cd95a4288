/*
 * Body whose only field, remove_contact, is initialized to true.
 */
package la.blend.android.models.api.payloads;

public class RemoveFriendPayload {
    boolean remove_contact = true;
}
