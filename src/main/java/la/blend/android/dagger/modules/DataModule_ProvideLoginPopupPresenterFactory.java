/*
 * Supplies LoginPopupPresenter by passing the user manager, contacts manager and handshake
 * interactor, fetched in that order from their providers, to
 * DataModule.provideLoginPopupPresenter. Nothing is cached here: every get builds through the
 * module method again, so any reuse of the presenter comes from how its binding is scoped. A null
 * result becomes a NullPointerException with the message shown.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.contacts.ContactsManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;

public final class DataModule_ProvideLoginPopupPresenterFactory
    implements Factory<LoginPopupPresenter> {
  private final DataModule module;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ContactsManager> contactsManagerProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  public DataModule_ProvideLoginPopupPresenterFactory(
      DataModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.contactsManagerProvider = contactsManagerProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
  }

  @Override
  public LoginPopupPresenter get() {
    // Providers are resolved left to right inside the argument list, so a failure building the
    // user manager stops the call before the contacts manager or handshake interactor are
    // requested.
    return Preconditions.checkNotNull(
        module.provideLoginPopupPresenter(
            userManagerProvider.get(),
            contactsManagerProvider.get(),
            handshakeInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginPopupPresenter> create(
      DataModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ContactsManager> contactsManagerProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    return new DataModule_ProvideLoginPopupPresenterFactory(
        module, userManagerProvider, contactsManagerProvider, handshakeInteractorProvider);
  }
}
