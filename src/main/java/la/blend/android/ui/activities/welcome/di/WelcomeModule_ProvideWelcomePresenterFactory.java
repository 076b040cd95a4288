/*
 * Dagger Factory for the plain welcome presenter binding. It keeps the module and seven Providers
 * matching the parameters of provideWelcomePresenter. get resolves each provider, calls the module
 * and null-checks the returned presenter. Each get call produces a new presenter, so one instance
 * per activity depends on how the component wraps this factory. create and the proxy offer,
 * respectively, a Factory-typed constructor and a direct module call without providers.
 */
package la.blend.android.ui.activities.welcome.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.ui.activities.welcome.WelcomeContract;

public final class WelcomeModule_ProvideWelcomePresenterFactory implements Factory<WelcomeContract.Presenter>
{
  /**
   * The module invoked by get. Its stored plain welcome view is what the presenter receives.
   */
  private final WelcomeModule module;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Named for an "extension" manager while typed as APKExpansionManager. The name is kept to match
   * the module parameter.
   */
  private final Provider<APKExpansionManager> apkExtensionManagerProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<IFriendsInteractor> friendsInteractorProvider;

  /**
   * Stores the module and all seven providers without resolving any of them. Values are fetched
   * only when get runs.
   */
  public WelcomeModule_ProvideWelcomePresenterFactory(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<Gson> gsonProvider, Provider<APKExpansionManager> apkExtensionManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.characterBuilderInteractorProvider = characterBuilderInteractorProvider;
    this.gsonProvider = gsonProvider;
    this.apkExtensionManagerProvider = apkExtensionManagerProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
    this.contactsManagerProvider = contactsManagerProvider;
    this.friendsInteractorProvider = friendsInteractorProvider;
  }

  /**
   * Resolves all seven providers at call time, left to right, from user manager to friends
   * interactor, then passes them positionally to the module.
   */
  @Override
  public WelcomeContract.Presenter get() {
    // A null from the module fails here with NullPointerException carrying this message, because
    // the binding is not declared @Nullable.
    return Preconditions.checkNotNull(
        module.provideWelcomePresenter(userManagerProvider.get(), characterBuilderInteractorProvider.get(), gsonProvider.get(), apkExtensionManagerProvider.get(), handshakeInteractorProvider.get(), contactsManagerProvider.get(), friendsInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same object as the constructor, typed as Factory of WelcomeContract.Presenter.
   */
  public static Factory<WelcomeContract.Presenter> create(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<Gson> gsonProvider, Provider<APKExpansionManager> apkExtensionManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider) {
    return new WelcomeModule_ProvideWelcomePresenterFactory(module, userManagerProvider, characterBuilderInteractorProvider, gsonProvider, apkExtensionManagerProvider, handshakeInteractorProvider, contactsManagerProvider, friendsInteractorProvider);
  }

  /**
   * Proxies {@link WelcomeModule#provideWelcomePresenter(IUserManager, ICharacterBuilderInteractor, Gson, APKExpansionManager, IHandshakeInteractor, ContactsManager, IFriendsInteractor)}.
   */
  public static WelcomeContract.Presenter proxyProvideWelcomePresenter(WelcomeModule instance,
      IUserManager userManager, ICharacterBuilderInteractor characterBuilderInteractor, Gson gson,
      APKExpansionManager apkExtensionManager, IHandshakeInteractor handshakeInteractor,
      ContactsManager contactsManager, IFriendsInteractor friendsInteractor) {
    // Calls the module with caller-supplied values. It skips both provider resolution and the null
    // check.
    return instance.provideWelcomePresenter(userManager, characterBuilderInteractor, gson, apkExtensionManager, handshakeInteractor, contactsManager, friendsInteractor);
  }
}
