/*
 * Holds a phone number, text and title, set in the constructor and only read back afterward, since
 * the class offers no setters.
 */
package la.blend.android.models.api.payloads;

public class FriendJoinedPushPayload {

    String phoneNumber;
    String text;
    String title;

    public FriendJoinedPushPayload(String phoneNumber, String text, String title) {
        this.phoneNumber = phoneNumber;
        this.text = text;
        this.title = title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
