/*
 * Carries a timezone and notifications token for Gson under the keys timezone and
 * notifications-token.
 */
package la.blend.android.models.api.payloads;

import com.google.gson.annotations.SerializedName;

public class HandshakePayload {

    @SerializedName("timezone")
    String timezone;

    /**
     * The hyphenated JSON key is not a legal Java identifier, so it is mapped explicitly.
     */
    @SerializedName("notifications-token")
    String notificationsToken;

    public HandshakePayload(String timezone, String notificationsToken) {
        this.timezone = timezone;
        this.notificationsToken = notificationsToken;
    }
}
