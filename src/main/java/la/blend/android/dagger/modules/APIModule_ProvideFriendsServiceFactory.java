/*
 * Adapts APIModule.provideFriendsService to a Factory that resolves the shared Retrofit on each
 * get() and asks the module for a proxy of the interface. The factory stores no result.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.friends.FriendsService;

import retrofit2.Retrofit;

public final class APIModule_ProvideFriendsServiceFactory implements Factory<FriendsService> {
  private final APIModule module;

  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProvideFriendsServiceFactory(APIModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FriendsService get() {
    // A null from the module is turned into a NullPointerException here rather than being handed
    // to the caller.
    return Preconditions.checkNotNull(
        module.provideFriendsService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FriendsService> create(APIModule module, Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProvideFriendsServiceFactory(module, retrofitProvider);
  }
}
