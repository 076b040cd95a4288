/*
 * Carries a verification code and a request id for Gson.
 */
package la.blend.android.models.api.payloads;

import com.google.gson.annotations.SerializedName;

public class VerifyCodePayload {

    @SerializedName("code")
    String code;

    /**
     * The JSON key is request_id while the Java field is requestId.
     */
    @SerializedName("request_id")
    String requestId;

    public VerifyCodePayload(String code, String requestId) {
        this.code = code;
        this.requestId = requestId;
    }
}
