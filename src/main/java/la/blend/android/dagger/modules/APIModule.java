/*
 * Supplies one OkHttpClient that adds a bearer token to each request, plus the Retrofit service
 * interfaces. Login, friends and handshake share the single Retrofit from provideRetrofit. Mirage
 * and animator each build their own Retrofit on that same client. Analytics and download build
 * Retrofit with no client set, so Retrofit uses its own OkHttpClient for them and their calls
 * carry no Authorization header. Every provider is @Singleton, so each client and service is made
 * once per application graph.
 */
package la.blend.android.dagger.modules;

import android.app.Application;
import android.text.TextUtils;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;

import javax.inject.Singleton;

import la.blend.android.GeniesApplication;
import la.blend.android.R;
import la.blend.android.domain.interactors.analytics.AnalyticsService;
import la.blend.android.domain.interactors.application.handshake.HandshakeService;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.login.LoginService;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;
import la.blend.android.domain.interactors.characterbuilder.AnimatorService;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.domain.interactors.friends.FriendsService;
import la.blend.android.models.appuser.IAppUser;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP clients and Retrofit services. Base URLs are the string resources api_base_url,
 * mirage_base_url and analytics_base_url; animator and download calls carry absolute URLs.
 */
@Module
public class APIModule {

    /**
     * Every call made through this client carries "Authorization: Bearer <token>": the stored
     * user's login token, or before login the token kept in memory by registerUser.
     */
    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(Application application) {
        // The cast assumes the bound Application is a GeniesApplication; any other type throws
        // ClassCastException the first time the client is provided.
        final GeniesApplication geniesApplication = (GeniesApplication) application;
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read per request, so a login or logout takes effect on the next call.
                        IUserManager userManager = geniesApplication.getUserManager();
                        IAppUser user = userManager.getLocalUser();
                        // A stored user wins even when its token is empty, in which case no header
                        // is sent and the registered token is not used. For example, with a stored
                        // token "abc" the request gets "Bearer abc"; with no stored user and an
                        // empty registered token it goes out without the header.
                        String token = user != null ? user.getLoginToken() : userManager.getRegisteredToken();

                        // newBuilder starts from the outgoing request, so its URL, method and
                        // other headers are kept.
                        Request.Builder request = chain.request().newBuilder();
                        // TextUtils.isEmpty is true for both null and "", so neither one produces
                        // a bare "Bearer " header.
                        if (!TextUtils.isEmpty(token)) {
                            // header() replaces any Authorization value already on the request
                            // rather than adding a second one.
                            request.header("Authorization", "Bearer " + token);
                        }
                        // Hands the rewritten request on down the chain and returns its response
                        // unchanged.
                        return chain.proceed(request.build());
                    }
                })
                .build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // The base URL is read through the static getApplication(), which works only because
        // GeniesApplication sets it before building the graph. Retrofit rejects a base URL whose
        // path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(GeniesApplication.getApplication().getString(R.string.api_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public LoginService provideLoginService(Retrofit retrofit) {
        // Returns a proxy for the interface whose calls run through the shared authenticated
        // client.
        return retrofit.create(LoginService.class);
    }

    @Provides
    @Singleton
    public MirageWaitlistService provideMirageWaitlistService(OkHttpClient okHttpClient, Application application) {
        // This needs its own Retrofit only because the base URL differs; it reuses the
        // authenticated client, so waitlist calls also carry the bearer header.
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.mirage_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MirageWaitlistService.class);
    }

    // Own client without the auth header.
    @Provides
    @Singleton
    public AnalyticsService provideAnalyticsService(Application application) {
        // This one still converts with Gson; only the client differs from the other services.
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.analytics_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AnalyticsService.class);
    }

    @Provides
    @Singleton
    public FriendsService provideFriendsService(Retrofit retrofit) {
        return retrofit.create(FriendsService.class);
    }

    @Provides
    @Singleton
    public HandshakeService provideHandshakeService(Retrofit retrofit) {
        return retrofit.create(HandshakeService.class);
    }

    // Files are fetched by absolute URL; the base only satisfies Retrofit.
    @Provides
    @Singleton
    public DownloadService provideDownloadService(Application application) {
        // With no converter factory, this service's methods can only use the types Retrofit
        // handles by default, such as ResponseBody.
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.api_base_url))
                .build()
                .create(DownloadService.class);
    }

    // The animator URL comes from the handshake and is passed whole to each call.
    @Provides
    @Singleton
    public AnimatorService provideAnimatorService(OkHttpClient okHttpClient, Application application) {
        // The shared client's interceptor runs for any host, so animator calls carry the bearer
        // header even though their URLs are absolute.
        return new Retrofit.Builder()
                .baseUrl(application.getString(R.string.api_base_url))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AnimatorService.class);
    }
}
