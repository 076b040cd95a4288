/*
 * Supplies the MirageWaitlistContract.Presenter by calling
 * DataModule.provideMirageWailitstContract with the handshake interactor, user manager and
 * waitlist interactor taken from the providers stored at construction. The factory keeps no result
 * between calls; each get runs the module method once and rejects a null return with a
 * NullPointerException.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.ui.waitlist.mirage.MirageWaitlistContract;

public final class DataModule_ProvideMirageWailitstContractFactory
    implements Factory<MirageWaitlistContract.Presenter> {
  private final DataModule module;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  private final Provider<IUserManager> userManagerProvider;

  /**
   * Resolved only when get runs, after the handshake interactor and user manager, because Java
   * evaluates the arguments left to right.
   */
  private final Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider;

  public DataModule_ProvideMirageWailitstContractFactory(
      DataModule module,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider) {
    this.module = module;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
    this.userManagerProvider = userManagerProvider;
    this.mirageWaitlistInteractorProvider = mirageWaitlistInteractorProvider;
  }

  @Override
  public MirageWaitlistContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.provideMirageWailitstContract(
            handshakeInteractorProvider.get(),
            userManagerProvider.get(),
            mirageWaitlistInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MirageWaitlistContract.Presenter> create(
      DataModule module,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<IMirageWaitlistInteractor> mirageWaitlistInteractorProvider) {
    // Same as the constructor; none of the providers is resolved here, so creating the factory
    // never builds a presenter.
    return new DataModule_ProvideMirageWailitstContractFactory(
        module, handshakeInteractorProvider, userManagerProvider, mirageWaitlistInteractorProvider);
  }
}
