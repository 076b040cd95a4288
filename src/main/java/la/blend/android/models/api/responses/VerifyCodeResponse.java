package la.blend.android.models.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Holds what the server returns after a code check: a token, the client id and whether the user is
 * boarded.
 */
public class VerifyCodeResponse {

    @SerializedName("token")
    String token;

    /**
     * The JSON key is "client_id", but it is exposed here as the user id.
     */
    @SerializedName("client_id")
    String userId;

    @SerializedName("boarded")
    boolean boarded;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getBoarded() {
        return boarded;
    }
}
