/*
 * Creates the friends popup presenter from a friends interactor and a user manager. Each is read
 * from its provider on every get() call and handed to
 * LoggedInAPIModule.provideFriendsPopupPresenter. Nothing is cached here, so two get() calls lead
 * to two module calls. The static proxy lets a caller that already holds both values invoke the
 * module method directly.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.ui.activities.mainfeed.editmode.friends.FriendsPopupPresenter;

public final class LoggedInAPIModule_ProvideFriendsPopupPresenterFactory implements Factory<FriendsPopupPresenter> {
  private final LoggedInAPIModule module;

  private final Provider<IFriendsInteractor> friendsInteractorProvider;

  private final Provider<IUserManager> userManagerProvider;

  public LoggedInAPIModule_ProvideFriendsPopupPresenterFactory(LoggedInAPIModule module,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<IUserManager> userManagerProvider) {
    this.module = module;
    this.friendsInteractorProvider = friendsInteractorProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public FriendsPopupPresenter get() {
    // The interactor provider is read before the user manager provider. A null presenter triggers
    // a NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideFriendsPopupPresenter(friendsInteractorProvider.get(), userManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FriendsPopupPresenter> create(LoggedInAPIModule module,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<IUserManager> userManagerProvider) {
    // Equivalent to calling the constructor with the same arguments.
    return new LoggedInAPIModule_ProvideFriendsPopupPresenterFactory(module, friendsInteractorProvider, userManagerProvider);
  }

  /**
   * Proxies {@link LoggedInAPIModule#provideFriendsPopupPresenter(IFriendsInteractor, IUserManager)}
   */
  public static FriendsPopupPresenter proxyProvideFriendsPopupPresenter(LoggedInAPIModule instance,
      IFriendsInteractor friendsInteractor, IUserManager userManager) {
    // Returns the module's result as is, without the null check that get() applies.
    return instance.provideFriendsPopupPresenter( friendsInteractor, userManager);
  }
}
