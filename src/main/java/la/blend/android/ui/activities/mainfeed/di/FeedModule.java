/*
 * Supplies the feed presenter to the feed component. The presenter is wired to the activity view
 * given at construction and to the interactors and services that the graph resolves. Because the
 * provider is marked LoggedInActivityScope, everything injected from the same component shares one
 * presenter.
 */
package la.blend.android.ui.activities.mainfeed.di;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import la.blend.android.dagger.scopes.LoggedInActivityScope;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;
import la.blend.android.ui.activities.mainfeed.FeedContract;
import la.blend.android.ui.activities.mainfeed.FeedPresenter;

@Module
public class FeedModule {

    /**
     * Set once in the constructor and handed to every presenter this module creates. The module
     * holds a reference to the view for as long as the module itself is kept.
     */
    FeedContract.ActivityView feedView;

    public FeedModule(FeedContract.ActivityView feedView) {
        this.feedView = feedView;
    }

    /**
     * Every parameter is resolved from the graph, and the presenter constructor takes the view
     * first. Its argument order differs from this method's: gson comes after the handshake
     * interactor. When editing either list, match arguments by type rather than by position.
     */
    @Provides
    @LoggedInActivityScope
    FeedContract.Presenter provideFeedPresenter(IFeedInteractor interactor,
                                                Gson gson,
                                                IReactionCreationInteractor reactionCreationInteractor,
                                                IHandshakeInteractor handshakeInteractor,
                                                IFriendsInteractor friendsInteractor,
                                                ICharacterBuilderInteractor characterBuilderInteractor,
                                                IUserManager userManager,
                                                ConnectionManager connectionManager,
                                                IAnalyticsManager analyticsManager) {
        return new FeedPresenter(feedView, interactor, reactionCreationInteractor, handshakeInteractor, gson, friendsInteractor, characterBuilderInteractor, userManager, analyticsManager);
    }
}
