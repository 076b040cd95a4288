/*
 * Dagger Factory for the Mirage welcome presenter. It keeps the module and eight Providers, one
 * for each parameter of provideMirageWelcomePresenter. Each get call resolves all eight providers,
 * calls the module with them and null-checks the result, so every call yields a new presenter
 * unless the component wraps this factory in a caching provider. The static create and proxy
 * methods give the same result: one through the Factory interface, the other by calling the module
 * without providers.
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
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.domain.interactors.friends.IFriendsInteractor;
import la.blend.android.ui.activities.welcome.mirage.MirageWelcomeContract;

public final class WelcomeModule_ProvideMirageWelcomePresenterFactory implements Factory<MirageWelcomeContract.Presenter>
{
  /**
   * Supplies the stored Mirage view that provideMirageWelcomePresenter passes to the presenter.
   */
  private final WelcomeModule module;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The field name says "Extension" while the type is APKExpansionManager. It matches the module
   * method's parameter name.
   */
  private final Provider<APKExpansionManager> apkExtensionManagerProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<IFriendsInteractor> friendsInteractorProvider;

  /**
   * Provides the Mirage waitlist interactor, the one dependency the plain welcome presenter
   * factory lacks.
   */
  private final Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider;

  /**
   * The providers are kept in the same order as the module method's parameters. get passes them
   * positionally, so reordering fields here does not matter, but the argument order in get must
   * stay in step with the module.
   */
  public WelcomeModule_ProvideMirageWelcomePresenterFactory(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<Gson> gsonProvider, Provider<APKExpansionManager> apkExtensionManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.characterBuilderInteractorProvider = characterBuilderInteractorProvider;
    this.gsonProvider = gsonProvider;
    this.apkExtensionManagerProvider = apkExtensionManagerProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
    this.contactsManagerProvider = contactsManagerProvider;
    this.friendsInteractorProvider = friendsInteractorProvider;
    this.mirageWaitlistInteractorProvider = mirageWaitlistInteractorProvider;
  }

  /**
   * Each call queries all eight providers afresh, left to right, before invoking the module. If a
   * provider is unscoped, every get receives a new collaborator instance.
   */
  @Override
  public MirageWelcomeContract.Presenter get() {
    // checkNotNull turns a null from the module into an immediate NullPointerException with this
    // message, instead of letting a null presenter reach an injection site.
    return Preconditions.checkNotNull(
        module.provideMirageWelcomePresenter(userManagerProvider.get(), characterBuilderInteractorProvider.get(), gsonProvider.get(), apkExtensionManagerProvider.get(), handshakeInteractorProvider.get(), contactsManagerProvider.get(), friendsInteractorProvider.get(), mirageWaitlistInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor so callers can hold the factory as Factory of
   * MirageWelcomeContract.Presenter.
   */
  public static Factory<MirageWelcomeContract.Presenter> create(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<Gson> gsonProvider, Provider<APKExpansionManager> apkExtensionManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IFriendsInteractor> friendsInteractorProvider,
      Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider) {
    return new WelcomeModule_ProvideMirageWelcomePresenterFactory(module, userManagerProvider, characterBuilderInteractorProvider, gsonProvider, apkExtensionManagerProvider, handshakeInteractorProvider, contactsManagerProvider, friendsInteractorProvider, mirageWaitlistInteractorProvider);
  }

  /**
   * Proxies {@link WelcomeModule#provideMirageWelcomePresenter(IUserManager, ICharacterBuilderInteractor, Gson, APKExpansionManager, IHandshakeInteractor, ContactsManager, IFriendsInteractor, IMirageWaitlistInteractor)}.
   */
  public static MirageWelcomeContract.Presenter proxyProvideMirageWelcomePresenter(
      WelcomeModule instance, IUserManager userManager,
      ICharacterBuilderInteractor characterBuilderInteractor, Gson gson,
      APKExpansionManager apkExtensionManager, IHandshakeInteractor handshakeInteractor,
      ContactsManager contactsManager, IFriendsInteractor friendsInteractor,
      IMirageWaitlistInteractor mirageWaitlistInteractor) {
    // Invokes the module with already-resolved values. It does no provider lookup and no null
    // check, so a null return passes through unchanged.
    return instance.provideMirageWelcomePresenter(userManager, characterBuilderInteractor, gson, apkExtensionManager, handshakeInteractor, contactsManager, friendsInteractor, mirageWaitlistInteractor);
  }
}
