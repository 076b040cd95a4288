package la.blend.android.models.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the client id and token that Gson reads from a registration reply.
 */
public class RegisterResponse {

    @SerializedName("client_id")
    String clientId;

    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }

    public String getClientId() {
        return clientId;
    }
}
