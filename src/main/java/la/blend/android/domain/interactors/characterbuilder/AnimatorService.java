/*
 * Declares Retrofit calls to a character animator whose full address is supplied per call through
 * @Url, which replaces the configured base URL; it can load default and personal character items
 * and save character assets with a PUT.
 */
package la.blend.android.domain.interactors.characterbuilder;

import la.blend.android.models.api.responses.characterbuilder.CharacterGenderInfo;
import la.blend.android.models.api.responses.characterbuilder.DefaultCharacterInfoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface AnimatorService {

    @GET
    Call<DefaultCharacterInfoResponse> getDefaultCharacterItems(@Url String url);

    @GET
    Call<CharacterGenderInfo> getMyCharacterItems(@Url String url);

    @PUT
    Call<CharacterGenderInfo> saveCharacterAssets(@Url String url, @Body CharacterGenderInfo characterInfoAssets);
}
