/*
 * Supplies the handshake interactor by calling DataModule.provideHandshakeInteractor with the user
 * storage helper, handshake service and user manager, each fetched from its provider at the moment
 * get runs. The providers are held from construction on, so the dependencies are resolved once per
 * get call, not when the factory is built. A null from the module is turned into a
 * NullPointerException rather than returned.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.handshake.HandshakeService;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;

public final class DataModule_ProvideHandshakeInteractorFactory
    implements Factory<IHandshakeInteractor> {
  private final DataModule module;

  private final Provider<IAppUserStorageHelper> appUserStorageHelperProvider;

  private final Provider<HandshakeService> handshakeServiceProvider;

  private final Provider<IUserManager> userManagerProvider;

  public DataModule_ProvideHandshakeInteractorFactory(
      DataModule module,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<HandshakeService> handshakeServiceProvider,
      Provider<IUserManager> userManagerProvider) {
    this.module = module;
    this.appUserStorageHelperProvider = appUserStorageHelperProvider;
    this.handshakeServiceProvider = handshakeServiceProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public IHandshakeInteractor get() {
    // Arguments are evaluated left to right, so if the storage helper's provider throws, the
    // handshake service and user manager are never requested and the module method is not called.
    return Preconditions.checkNotNull(
        module.provideHandshakeInteractor(
            appUserStorageHelperProvider.get(),
            handshakeServiceProvider.get(),
            userManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IHandshakeInteractor> create(
      DataModule module,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<HandshakeService> handshakeServiceProvider,
      Provider<IUserManager> userManagerProvider) {
    // Only forwards to the constructor; no provider is resolved here, so building the factory
    // builds none of its dependencies.
    return new DataModule_ProvideHandshakeInteractorFactory(
        module, appUserStorageHelperProvider, handshakeServiceProvider, userManagerProvider);
  }
}
