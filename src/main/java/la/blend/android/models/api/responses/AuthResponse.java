/*
 * Holds the request id and client id that Gson reads from an authentication reply.
 */
package la.blend.android.models.api.responses;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("request_id")
    String requestId;

    @SerializedName("client_id")
    String clientId;

    public String getClientId() {
        return clientId;
    }

    public String getRequestId() {
        return requestId;
    }
}
