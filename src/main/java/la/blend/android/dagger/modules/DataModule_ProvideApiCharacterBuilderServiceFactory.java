/*
 * Adapts DataModule.provideApiCharacterBuilderService to a Dagger Factory. get() takes a Retrofit
 * instance from its provider, has the module create the API service from it, and throws
 * NullPointerException with the shown message on a null result. The static proxy makes the same
 * call with a Retrofit already in hand and no null check.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.characterbuilder.APICharacterBuilderService;

import retrofit2.Retrofit;

public final class DataModule_ProvideApiCharacterBuilderServiceFactory implements Factory<APICharacterBuilderService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideApiCharacterBuilderServiceFactory(
      DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Each call runs Retrofit.create again, so a new service implementation comes back every time
   * this factory is asked directly.
   */
  @Override
  public APICharacterBuilderService get() {
    return Preconditions.checkNotNull(
        module.provideApiCharacterBuilderService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APICharacterBuilderService> create(
      DataModule module, Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideApiCharacterBuilderServiceFactory(module, retrofitProvider);
  }

  /**
   * Skips the null check that get() applies.
   */
  public static APICharacterBuilderService proxyProvideApiCharacterBuilderService(
      DataModule instance, Retrofit retrofit) {
    return instance.provideApiCharacterBuilderService(retrofit);
  }
}
