/*
 * Dagger members injector for FirebaseMessagingService that sets its two injected fields,
 * storageHelper and handshakeInteractor, from providers held since construction.
 */
package la.blend.android.domain.interactors.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;

public final class FirebaseMessagingService_MembersInjector
    implements MembersInjector<FirebaseMessagingService> {
  /**
   * get() on this provider is called anew on each injection, so whether the same helper instance
   * returns depends on the provider.
   */
  private final Provider<IAppUserStorageHelper> storageHelperProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  public FirebaseMessagingService_MembersInjector(
      Provider<IAppUserStorageHelper> storageHelperProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    this.storageHelperProvider = storageHelperProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
  }

  public static MembersInjector<FirebaseMessagingService> create(
      Provider<IAppUserStorageHelper> storageHelperProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    return new FirebaseMessagingService_MembersInjector(
        storageHelperProvider, handshakeInteractorProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingService instance) {
    // A null service fails fast with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // storageHelper is set before handshakeInteractor; both are overwritten if injection runs
    // again on the same service.
    instance.storageHelper = storageHelperProvider.get();
    instance.handshakeInteractor = handshakeInteractorProvider.get();
  }

  /**
   * Static single-field setters for callers that inject the fields one at a time; neither checks
   * the instance for null.
   */
  public static void injectStorageHelper(FirebaseMessagingService instance,
      Provider<IAppUserStorageHelper> storageHelperProvider) {
    instance.storageHelper = storageHelperProvider.get();
  }

  public static void injectHandshakeInteractor(FirebaseMessagingService instance,
      Provider<IHandshakeInteractor> handshakeInteractorProvider) {
    instance.handshakeInteractor = handshakeInteractorProvider.get();
  }
}
