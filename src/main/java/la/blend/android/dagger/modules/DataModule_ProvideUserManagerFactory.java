/*
 * Supplies IUserManager by calling DataModule.provideUserManager with five inputs: the user
 * storage helper, the login service, the Mirage waitlist service, a LoggedInComponent.Builder and
 * the GeniesApplication. Each is fetched from its provider within get, in that parameter order,
 * and handed over without change. The factory caches nothing and turns a null result into a
 * NullPointerException. IUserManager is also an input to the handshake, login popup, Mirage and
 * character builder factories in this package.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.GeniesApplication;
import la.blend.android.dagger.components.LoggedInComponent;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.application.login.LoginService;
import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;

public final class DataModule_ProvideUserManagerFactory implements Factory<IUserManager> {
  private final DataModule module;

  private final Provider<IAppUserStorageHelper> appUserStorageHelperProvider;

  private final Provider<LoginService> loginServiceProvider;

  private final Provider<MirageWaitlistService> mirageWaitlistServiceProvider;

  /**
   * Supplies a LoggedInComponent.Builder rather than a built component; each get asks the provider
   * again, so whether the same builder is reused depends on that provider.
   */
  private final Provider<LoggedInComponent.Builder> loggedInComponentBuilderProvider;

  private final Provider<GeniesApplication> geniesApplicationProvider;

  public DataModule_ProvideUserManagerFactory(
      DataModule module,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<MirageWaitlistService> mirageWaitlistServiceProvider,
      Provider<LoggedInComponent.Builder> loggedInComponentBuilderProvider,
      Provider<GeniesApplication> geniesApplicationProvider) {
    this.module = module;
    this.appUserStorageHelperProvider = appUserStorageHelperProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.mirageWaitlistServiceProvider = mirageWaitlistServiceProvider;
    this.loggedInComponentBuilderProvider = loggedInComponentBuilderProvider;
    this.geniesApplicationProvider = geniesApplicationProvider;
  }

  @Override
  public IUserManager get() {
    // The five arguments are evaluated left to right, so the storage helper is requested first and
    // the application last.
    return Preconditions.checkNotNull(
        module.provideUserManager(
            appUserStorageHelperProvider.get(),
            loginServiceProvider.get(),
            mirageWaitlistServiceProvider.get(),
            loggedInComponentBuilderProvider.get(),
            geniesApplicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserManager> create(
      DataModule module,
      Provider<IAppUserStorageHelper> appUserStorageHelperProvider,
      Provider<LoginService> loginServiceProvider,
      Provider<MirageWaitlistService> mirageWaitlistServiceProvider,
      Provider<LoggedInComponent.Builder> loggedInComponentBuilderProvider,
      Provider<GeniesApplication> geniesApplicationProvider) {
    return new DataModule_ProvideUserManagerFactory(
        module,
        appUserStorageHelperProvider,
        loginServiceProvider,
        mirageWaitlistServiceProvider,
        loggedInComponentBuilderProvider,
        geniesApplicationProvider);
  }
}
