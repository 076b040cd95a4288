/*
 * Retrofit endpoint definitions for the relative path "contacts": GET fetches the friend list, and
 * POST uploads phone-hash payloads as the body with an empty response.
 */
package la.blend.android.domain.interactors.friends;

import java.util.ArrayList;

import la.blend.android.models.api.payloads.SendContactPayload;
import la.blend.android.models.api.responses.friends.FriendListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface FriendsService {

    @GET("contacts")
    Call<FriendListResponse> getContacts();

    @POST("contacts")
    Call<Void> sendContacts(@Body ArrayList<SendContactPayload> contactsHashes);
}
