/*
 * Declares the Retrofit endpoints for topic subscriptions, topic listing, saving a client's person
 * type and marking the user boarded, each returning an unexecuted Call for the caller to enqueue.
 */
package la.blend.android.domain.interactors.characterbuilder;

import java.util.ArrayList;

import la.blend.android.models.api.payloads.ClientPersonTypePayload;
import la.blend.android.models.api.payloads.SubscribePayload;
import la.blend.android.models.api.responses.characterbuilder.TopicsResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APICharacterBuilderService {

    /**
     * The whole list of subscriptions is posted in one request; Call<Void> means no reply body is
     * read.
     */
    @POST("subscription")
    Call<Void> subscribeTopics(@Body ArrayList<SubscribePayload> subscriptions);

    @DELETE("subscription/{topic_id}")
    Call<Void> unsubscribe(@Path("topic_id") String topicId);

    @GET("subscription")
    Call<TopicsResponse> getSubcriptions();

    @GET("topic")
    Call<TopicsResponse> loadTopics();

    /**
     * The client id fills the path and only the fields in the payload are sent, as a PATCH.
     */
    @PATCH("client/{client_id}")
    Call<ResponseBody> savePersonType(@Body ClientPersonTypePayload clientPersonTypePayload, @Path("client_id") String clientId);

    /**
     * The boarded flag is part of the fixed relative URL as a query string, so the request takes
     * no parameters.
     */
    @GET("client?boarded=true")
    Call<Void> markUserBoarded();
}
