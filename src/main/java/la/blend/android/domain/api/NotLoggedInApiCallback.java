package la.blend.android.domain.api;

import android.text.TextUtils;

import java.io.IOException;

import la.blend.android.models.api.responses.APIError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic API Callback interface that provides response overrides for showing user errors and
 * alerting to network failures.
 */
public abstract class NotLoggedInApiCallback<T> implements Callback<T> {
  public NotLoggedInApiCallback() {
  }

  /**
   * Unlike the logged-in callbacks, this one ignores the Force-Update header and posts no events.
   * A 401 goes to onError like any other failure and does not post OnInvalidAuthEvent.
   */
  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    if (response.isSuccessful()) {
      // A successful response with no body is reported through onError(null).
      if (response.body() != null) {
        onResponse(response.body());
      } else {
        //this should never happen, if it does something happened on the server that wasn't caught
        onError(null);
      }
    } else {
      APIError error = APIErrorUtil.parseError(response);
      if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
        onError(error.getErrorMessage());
      } else {
        //the request failed. default error message
        onError(null);
      }
    }
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    t.printStackTrace();
    if (t instanceof IOException) {
      String.valueOf(t.getCause());
    } else if (t instanceof IllegalStateException) {
      String.valueOf(t.getCause());
    } else {
      String.valueOf(t.getLocalizedMessage());
    }
    // All transport failures end in onNetworkFail, and the throwable is not handed to the
    // subclass.
    onNetworkFail();
  }

  /**
   * The server responded in the affirmative
   */
  public abstract void onResponse(T response);

  /**
   * The HTTP response failed
   *
   * @param errorMessage an errorMessage intended to be shown to the end user
   */
  public abstract void onError(String errorMessage);

  /**
   * The network request failed completely
   */
  public abstract void onNetworkFail();
}
