/*
 * Retrofit declaration of the handshake and client endpoints. Each method returns a Call that
 * HandshakeInteractor enqueues, and the paths are relative to the base URL of the Retrofit
 * instance that creates this service.
 */
package la.blend.android.domain.interactors.application.handshake;

import la.blend.android.models.api.payloads.HandshakePayload;
import la.blend.android.models.api.responses.ClientInfoResponse;
import la.blend.android.models.api.responses.HandshakeResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HandshakeService {
  @POST("handshake")
  Call<HandshakeResponse> handshake(@Body HandshakePayload payload);

  /**
   * Both PATCH methods hit the same client path and differ only in their body type.
   */
  @PATCH("client/{client_id}")
  Call<ResponseBody> sendInstagramHandle(@Path("client_id") String client_id, @Body HandshakeInteractor.InstagramHandlePayload payload);

  @PATCH("client/{client_id}")
  Call<ResponseBody> sendRejectedComment(@Path("client_id") String client_id, @Body HandshakeInteractor.WaitlistCommentPayload payload);

  @GET("client")
  Call<ClientInfoResponse> getClientInfo();
}
