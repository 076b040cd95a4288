package la.blend.android.domain.api;

import android.text.TextUtils;

import java.io.IOException;

import la.blend.android.domain.interactors.application.events.OnGeniesWorldAvailableEvent;
import la.blend.android.domain.interactors.application.events.OnInvalidAPIEvent;
import la.blend.android.domain.interactors.application.events.OnInvalidAuthEvent;
import la.blend.android.models.api.responses.APIError;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Container level API Callback interface that provides response overrides for showing user errors
 * and alerting to network failures.
 */
public abstract class MirageAPICallback<T> implements Callback<T> {
  public MirageAPICallback() {
  }

  /**
   * A force-update error posts OnInvalidAPIEvent and returns at once. For that response there is
   * no onError and no 401 or 426 event.
   */
  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    if (response.isSuccessful()) {
      // An empty successful body is reported as onError(null, 0), and 0 is not an HTTP status.
      if (response.body() != null) {
        onResponse(response.body());
      } else {
        //this should never happen, if it does something happened on the Mirage server that wasn't caught
        onError(null, 0);
      }
    } else {
      APIError error = APIErrorUtil.parseError(response);
      if (error != null && error.shouldForceUpdate()) {
        // Send an event that a force update should happen
        EventBus.getDefault().post(new OnInvalidAPIEvent());
        return;
      } else if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
        // With a server message, errorCode is the body's own code rather than the HTTP status.
        // Without a message, the HTTP status is passed instead.
        onError(error.getErrorMessage(), error.getErrorCode());
      } else {
        //the request failed. default error message
        onError(null, response.code());
      }

      // Notify the app of failed auth (401) or code 426
      int responseCode = response.code();
      // This runs after onError. Only 401 and 426 post events; any other failing status is left to
      // the subclass alone.
      switch (responseCode) {
        case 401:
          EventBus.getDefault().post(new OnInvalidAuthEvent());
          break;
        case 426:
          EventBus.getDefault().post(new OnGeniesWorldAvailableEvent());
          break;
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
    // Every throwable, whatever its type, ends in onNetworkFail without being passed on.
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
   * @param errorCode an integer response code representation of the specific error
   */
  public abstract void onError(String errorMessage, int errorCode);

  /**
   * The network request failed completely
   */
  public abstract void onNetworkFail();
}
