package la.blend.android.models.api.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the client id, device id, inactive flag and animator URL that Gson reads from the
 * handshake reply. A missing "inactive" key parses as false.
 */
public class HandshakeResponse {
    @SerializedName("client_id")
    String clientId;

    @SerializedName("device_id")
    String deviceId;

    @SerializedName("inactive")
    boolean inactive;

    @SerializedName("animator_url")
    String animatorUrl;

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAnimatorUrl() {
        return animatorUrl;
    }

    public boolean isInactive() {
        return inactive;
    }
}
