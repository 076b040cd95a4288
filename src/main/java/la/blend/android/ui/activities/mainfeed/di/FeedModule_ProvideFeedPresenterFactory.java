/*
 * Builds the feed presenter on demand for the dependency graph. It takes one value from each of
 * nine providers and passes them to FeedModule.provideFeedPresenter. The factory caches nothing:
 * every get() asks every provider again and calls the module method again, so any sharing of the
 * presenter depends on how the graph wraps this factory. create() builds the factory from the
 * module and providers, and proxyProvideFeedPresenter calls the module method directly with ready
 * values.
 */
package la.blend.android.ui.activities.mainfeed.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.ConnectionManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.feed.IFeedInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;
import la.blend.android.ui.activities.mainfeed.FeedContract;

public final class FeedModule_ProvideFeedPresenterFactory implements Factory<FeedContract.Presenter> {
  /**
   * The module instance carries the activity view, so every presenter returned by get() is built
   * around that same view.
   */
  private final FeedModule module;

  /**
   * get() reads each provider field in the order that the module method declares its parameters.
   */
  private final Provider<IFeedInteractor> feedInteractorProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IReactionCreationInteractor> reactionCreationInteractorProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  private final Provider<IFriendsInteractor> friendsInteractorProvider;

  private final Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<IAnalyticsManager> analyticsManagerProvider;

  /**
   * Stores references only. No provider is called here, so no dependency is resolved until get().
   */
  public FeedModule_ProvideFeedPresenterFactory(
      FeedModule module,
      Provider<IFeedInteractor> feedInteractorProvider,
      Provider<Gson> gsonProvider,
      Provider<IReactionCreationInteractor> reactionCreationInteractorProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IAnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.feedInteractorProvider = feedInteractorProvider;
    this.gsonProvider = gsonProvider;
    this.reactionCreationInteractorProvider = reactionCreationInteractorProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
    this.friendsInteractorProvider = friendsInteractorProvider;
    this.characterBuilderInteractorProvider = characterBuilderInteractorProvider;
    this.userManagerProvider = userManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Example: two get() calls lead to two provideFeedPresenter calls and two presenters, unless
   * something above this factory caches the result. If the module returns null, a
   * NullPointerException with the message below is thrown instead of the null being returned.
   */
  @Override
  public FeedContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.provideFeedPresenter(
            feedInteractorProvider.get(),
            gsonProvider.get(),
            reactionCreationInteractorProvider.get(),
            handshakeInteractorProvider.get(),
            friendsInteractorProvider.get(),
            characterBuilderInteractorProvider.get(),
            userManagerProvider.get(),
            connectionManagerProvider.get(),
            analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor, but is typed as the Factory interface, so callers depend
   * only on get().
   */
  public static Factory<FeedContract.Presenter> create(
      FeedModule module,
      Provider<IFeedInteractor> feedInteractorProvider,
      Provider<Gson> gsonProvider,
      Provider<IReactionCreationInteractor> reactionCreationInteractorProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<IAnalyticsManager> analyticsManagerProvider) {
    return new FeedModule_ProvideFeedPresenterFactory(
        module,
        feedInteractorProvider,
        gsonProvider,
        reactionCreationInteractorProvider,
        handshakeInteractorProvider,
        friendsInteractorProvider,
        characterBuilderInteractorProvider,
        userManagerProvider,
        connectionManagerProvider,
        analyticsManagerProvider);
  }

  /**
   * Skips both the providers and the null check, so the module method's result is returned as is,
   * null or not. A null instance fails with a NullPointerException on the call.
   */
  public static FeedContract.Presenter proxyProvideFeedPresenter(
      FeedModule instance,
      IFeedInteractor feedInteractor,
      Gson gson,
      IReactionCreationInteractor reactionCreationInteractor,
      IHandshakeInteractor handshakeInteractor,
      IFriendsInteractor friendsInteractor,
      ICharacterBuilderInteractor characterBuilderInteractor,
      IUserManager userManager,
      ConnectionManager connectionManager,
      IAnalyticsManager analyticsManager) {
    return instance.provideFeedPresenter(
        feedInteractor,
        gson,
        reactionCreationInteractor,
        handshakeInteractor,
        friendsInteractor,
        characterBuilderInteractor,
        userManager,
        connectionManager,
        analyticsManager);
  }
}
