/*
 * Models the error body the server returns, read by Gson from the "_error" object into the nested
 * Error with its message and code. It also carries a force-update flag that callers can set after
 * parsing. The two helper getters reduce a missing error block to a null message or a zero code,
 * so callers need no null checks of their own.
 */
package la.blend.android.models.api.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class APIError {


    @SerializedName("_error")
    Error error;

    /**
     * Not annotated, so Gson fills it only from a JSON key spelled exactly like the field;
     * otherwise it stays false until setShouldForceUpdate is called.
     */
    boolean shouldForceUpdate = false;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public boolean shouldForceUpdate() {
        return shouldForceUpdate;
    }

    public void setShouldForceUpdate(boolean shouldForceUpdate) {
        this.shouldForceUpdate = shouldForceUpdate;
    }

    /**
     * Returns null both when there is no error block and when the message is null or empty.
     */
    public String getErrorMessage() {
        if (error != null && !TextUtils.isEmpty(error.getMessage()))
            return error.getMessage();
        return null;
    }

    /**
     * A zero result does not tell apart a missing error block from a missing "code" key, because
     * an absent int field also parses as 0.
     */
    public int getErrorCode() {
        if (error != null)
            return error.code;
        else
            return 0;
    }

    public class Error {

        @SerializedName("message")
        String message;

        @SerializedName("code")
        int code;

        public String getMessage() {
            return message;
        }

        public int getCode() {
            return code;
        }
    }
}
