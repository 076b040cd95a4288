/*
 * Holds the bindings available once a user is logged in, each marked @LoggedInScope: the logged-in
 * IAppUser passed to the constructor, the reaction creation and feed interactors, a
 * StickerGenerationManager, the Retrofit-backed APIFeedService and the FriendsPopupPresenter. The
 * module takes the user in its constructor, so it can only be created once an IAppUser exists. The
 * feed interactor draws on the feed service and sticker manager declared here, along with the
 * storage helper and download service from elsewhere in the graph.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.Provides;

import la.blend.android.dagger.scopes.LoggedInScope;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.feed.APIFeedService;
import la.blend.android.domain.interactors.feed.DownloadService;
import la.blend.android.domain.interactors.feed.FeedInteractor;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.feed.StickerGenerationManager;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;
import la.blend.android.domain.interactors.reactioncreation.ReactionCreationInteractor;
import la.blend.android.models.appuser.IAppUser;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupPresenter;

import retrofit2.Retrofit;

@dagger.Module
@LoggedInScope
public class LoggedInAPIModule {

    /**
     * The user given at construction; provideLoggedInUser returns this same reference, so every
     * IAppUser supplied by one module instance is the same object.
     */
    IAppUser appUser;

    public LoggedInAPIModule(IAppUser appUser) {
        this.appUser = appUser;
    }

    @Provides
    @LoggedInScope
    public IAppUser provideLoggedInUser() {
        return appUser;
    }

    @Provides
    @LoggedInScope
    public IReactionCreationInteractor provideReactionCreationInteractor(Gson gson, AssetManager assetManager) {
        return new ReactionCreationInteractor();
    }

    @Provides
    @LoggedInScope
    IFeedInteractor provideFeedInteractor(APIFeedService apiFeedService, Gson gson, AssetManager assetManager, IAppUserStorageHelper appUserStorageHelper, StickerGenerationManager stickerGenerationManager, DownloadService downloadService) {
        return new FeedInteractor(apiFeedService, appUserStorageHelper, stickerGenerationManager, downloadService);
    }

    @Provides
    @LoggedInScope
    StickerGenerationManager stickerGenerationManager(){
        return new StickerGenerationManager();
    }

    @Provides
    @LoggedInScope
    public APIFeedService provideFeedService(Retrofit retrofit) {
        // Retrofit.create builds an implementation of the APIFeedService interface from its
        // annotations, using whatever base URL and converters the injected Retrofit carries.
        return retrofit.create(APIFeedService.class);
    }

    @Provides
    @LoggedInScope
    FriendsPopupPresenter provideFriendsPopupPresenter(IFriendsInteractor friendsInteractor, IUserManager userManager){
        return new FriendsPopupPresenter(friendsInteractor, userManager);
    }
}
