/*
 * Retrofit interface for the pre-login endpoints. Each method maps to a POST or PUT on a path
 * relative to the Retrofit base URL, sends its argument as the request body, and returns an
 * unstarted Call that the caller runs with enqueue.
 */
package la.blend.android.domain.interactors.application.login;

import com.google.gson.JsonObject;

import la.blend.android.models.api.payloads.AuthPOSTPayload;
import la.blend.android.models.api.payloads.SendUserFullnamePayload;
import la.blend.android.models.api.payloads.VerifyCodePayload;
import la.blend.android.models.api.responses.AuthResponse;
import la.blend.android.models.api.responses.RegisterResponse;
import la.blend.android.models.api.responses.VerifyCodeResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface LoginService {
    @POST("login")
    Call<AuthResponse> login(@Body AuthPOSTPayload authPOSTPayload);

    @POST("verify")
    Call<VerifyCodeResponse> verifyCode(@Body VerifyCodePayload verifyCodePayload);

    @POST("auth")
    Call<AuthResponse> sendPhoneDetailsForRegisteredUser(@Body AuthPOSTPayload authPOSTPayload);

    /**
     * Takes a raw Gson JsonObject rather than a typed payload, and UserManager posts an empty
     * object here.
     */
    @POST("register")
    Call<RegisterResponse> register(@Body JsonObject authPOSTPayload);

    /**
     * UserManager sends the full name through MirageWaitlistService rather than through this
     * method.
     */
    @PUT("character/me")
    Call<ResponseBody> sendUserFullName(@Body SendUserFullnamePayload sendUserFullnamePayload);

}
