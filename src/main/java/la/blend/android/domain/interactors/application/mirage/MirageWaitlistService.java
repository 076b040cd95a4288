/*
 * Declares the Retrofit endpoints behind the waitlist interactor, each returning an unexecuted
 * Call that the caller enqueues. Path placeholders are filled from the annotated parameters, and
 * bodies are serialized from the payload objects.
 */
package la.blend.android.domain.interactors.application.mirage;

import java.util.ArrayList;

import la.blend.android.models.api.payloads.SendUserFullnamePayload;
import la.blend.android.models.api.responses.MirageInvitePerkResponse;
import la.blend.android.models.api.responses.mirage.AssignedCodeInfo;
import la.blend.android.models.api.responses.mirage.InviteCodeInfo;
import la.blend.android.models.api.responses.mirage.MirageHighSchool;
import la.blend.android.models.api.responses.mirage.MirageMerchPayload;
import la.blend.android.models.api.responses.mirage.UseCitizenNumberPayload;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MirageWaitlistService {

    /**
     * Updates the current user's character record with a full-name payload; the reply body is left
     * raw.
     */
    @PUT("character/me")
    Call<ResponseBody> sendUserFullName(@Body SendUserFullnamePayload sendUserFullnamePayload);

    /**
     * Despite the name this is a GET that looks up the code; the code becomes the last path
     * segment.
     */
    @GET("invite_code/check/{code}")
    Call<InviteCodeInfo> sendInviteCode(@Path("code") String inviteCode);

    @GET("invite_code/assigned")
    Call<AssignedCodeInfo> getAssignedCodeStatus();

    @GET("invite_code/get_perk_invite")
    Call<MirageInvitePerkResponse> getPerkInvite();

    @POST("merch")
    Call<ResponseBody> sendMerchInfo(@Body MirageMerchPayload mirageMerchPayload);

    @GET("highschool")
    Call<ArrayList<MirageHighSchool>> getHighSchoolList();

    /**
     * The reply is kept as a raw body because callers only care whether the request succeeded.
     */
    @GET("invite_code/number_available/{number}")
    Call<ResponseBody> checkCitizenNumberAvailability(@Path(value = "number") String code);

    /**
     * The same code string fills the path, and the citizen number with high school id form the
     * POST body.
     */
    @POST("invite_code/use/{code}")
    Call<AssignedCodeInfo> sendCitizenNumberAndHighschool(@Path("code") String code, @Body UseCitizenNumberPayload number);
}
