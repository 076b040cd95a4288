/*
 * Supplies WaitlistContract.Presenter from DataModule.provideWaitlistPresenter, whose only input
 * is the handshake interactor read from the stored provider at the moment get runs. Each get calls
 * the module method again, and a null result throws a NullPointerException rather than being
 * returned; create just calls the constructor.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.ui.waitlist.WaitlistContract;

public final class DataModule_ProvideWaitlistPresenterFactory
    implements Factory<WaitlistContract.Presenter> {
  private final DataModule module;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  public DataModule_ProvideWaitlistPresenterFactory(
      DataModule module, Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    this.module = module;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
  }

  @Override
  public WaitlistContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.provideWaitlistPresenter(handshakeInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WaitlistContract.Presenter> create(
      DataModule module, Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    return new DataModule_ProvideWaitlistPresenterFactory(module, handshakeInteractorProvider);
  }
}
