package la.blend.android.domain.api;

import android.text.TextUtils;

import java.io.IOException;

import la.blend.android.domain.interactors.application.events.OnInvalidAPIEvent;
import la.blend.android.domain.interactors.application.events.OnInvalidAuthEvent;
import la.blend.android.models.api.responses.APIError;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic API Callback interface that provides response overrides for showing user errors and
 * alerting to network failures.
 */
public abstract class GeniesAPICallback<T> implements Callback<T> {
  public GeniesAPICallback() {
  }

  /**
   * A force-update error posts OnInvalidAPIEvent and returns at once. For that response, neither
   * onError nor the 401 event fires.
   */
  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    if (response.isSuccessful()) {
      // A successful response with no body goes to onError(null) and never reaches onResponse.
      if (response.body() != null) {
        onResponse(response.body());
      } else {
        //this should never happen, if it does something happened on the server that wasn't caught
        onError(null);
      }
    } else {
      APIError error = APIErrorUtil.parseError(response);
      if (error != null && error.shouldForceUpdate()) {
        // Send an event that a force update should happen
        EventBus.getDefault().post(new OnInvalidAPIEvent());
        return;
      } else if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
        onError(error.getErrorMessage());
      } else {
        //the request failed. default error message
        onError(null);
      }

      // Notify the app when the auth has failed
      if (response.code() == 401) {
        // This runs after onError, so the subclass handles a 401 first and the app-wide auth event
        // follows.
        EventBus.getDefault().post(new OnInvalidAuthEvent());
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
    // Every throwable, whatever its type, ends in onNetworkFail, and the subclass never receives
    // the exception.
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
