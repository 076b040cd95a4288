/*
 * Adapts APIModule.provideLoginService to a Factory that resolves the shared Retrofit on each
 * get() and returns the module's proxy. No result is stored between calls.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.login.LoginService;

import retrofit2.Retrofit;

public final class APIModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final APIModule module;

  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProvideLoginServiceFactory(APIModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    // A null from the module surfaces as a NullPointerException with this message instead of as a
    // null service.
    return Preconditions.checkNotNull(
        module.provideLoginService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginService> create(APIModule module, Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }
}
