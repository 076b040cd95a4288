/*
 * Retrofit definition of the upload call: one POST to push/batch whose body is the serialised
 * payload and whose response body comes back unparsed.
 */
package la.blend.android.domain.interactors.analytics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AnalyticsService {
    @POST("push/batch")
    Call<ResponseBody> pushAnalyticsEvents(@Body SendAnalyticsPayload analyticsPayload);
}
