/*
 * Supplies IMirageWaitlistInteractor by handing the waitlist service, user manager and download
 * service, each pulled from its provider inside get, to
 * DataModule.provideMirageWaitlistInteractor. The module and providers are fixed at construction
 * and read on every call; no instance is kept here, so repeated get calls run the module method
 * repeatedly. A null return is not passed on: checkNotNull throws a NullPointerException with the
 * message below.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.mirage.IMirageWaitlistInteractor;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;
import la.blend.android.domain.interactors.feed.DownloadService;

public final class DataModule_ProvideMirageWaitlistInteractorFactory
    implements Factory<IMirageWaitlistInteractor> {
  private final DataModule module;

  private final Provider<MirageWaitlistService> mirageWaitlistServiceProvider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  public DataModule_ProvideMirageWaitlistInteractorFactory(
      DataModule module,
      Provider<MirageWaitlistService> mirageWaitlistServiceProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<DownloadService> downloadServiceProvider) {
    this.module = module;
    this.mirageWaitlistServiceProvider = mirageWaitlistServiceProvider;
    this.userManagerProvider = userManagerProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public IMirageWaitlistInteractor get() {
    // If any provider throws while building its value, the exception leaves get, the module method
    // is not called, and the arguments after it are never requested.
    return Preconditions.checkNotNull(
        module.provideMirageWaitlistInteractor(
            mirageWaitlistServiceProvider.get(),
            userManagerProvider.get(),
            downloadServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMirageWaitlistInteractor> create(
      DataModule module,
      Provider<MirageWaitlistService> mirageWaitlistServiceProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<DownloadService> downloadServiceProvider) {
    return new DataModule_ProvideMirageWaitlistInteractorFactory(
        module, mirageWaitlistServiceProvider, userManagerProvider, downloadServiceProvider);
  }
}
