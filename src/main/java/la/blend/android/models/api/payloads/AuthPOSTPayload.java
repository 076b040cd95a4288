/*
 * Wraps one number string, which Gson writes under the JSON key number.
 */
package la.blend.android.models.api.payloads;

import com.google.gson.annotations.SerializedName;

public class AuthPOSTPayload {

    @SerializedName("number")
    String number;

    public AuthPOSTPayload(String number) {
        this.number = number;
    }
}
