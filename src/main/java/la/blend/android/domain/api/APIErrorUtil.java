package la.blend.android.domain.api;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import la.blend.android.dagger.modules.DataModule;
import la.blend.android.models.api.responses.APIError;

import retrofit2.Response;

/**
 * Provides util methods for parsing Retrofit API errors
 */
public class APIErrorUtil {


  /**
   * Converts a Retrofit response error body into an APIError object. Returns null if the response
   * or its error body is null.
   */
  public static APIError parseError(Response<?> response) {
    if (response == null || response.errorBody() == null) {
      return null;
    }
    APIError error = null;
    try {
      // string() consumes the error body, which OkHttp allows reading only once, so each response
      // should be parsed at most once.
      error = DataModule.getGson().fromJson(response.errorBody().string(), APIError.class);

      // The server asks for a forced update through the "Force-Update" header
      if (response.headers()!= null && response.headers().get("Force-Update") != null &&
              response.headers().get("Force-Update").toLowerCase().equals("true")) {
        // The value is lowercased before comparing, so "True" and "TRUE" also force an update.
        if (error == null) {
          error = new APIError();
        }
        error.setShouldForceUpdate(true);
      }

    } catch (JsonSyntaxException e) {
      //The error body is not a json object, Server must have sent an unknown response.
      error = new APIError();
    } catch (IOException e) {
      e.printStackTrace();
      // A read failure is logged and, like malformed JSON, becomes an empty APIError rather than
      // null.
      error = new APIError();
    }
    return error;
  }
}
