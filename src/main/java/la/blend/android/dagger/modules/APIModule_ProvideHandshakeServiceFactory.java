/*
 * Adapts APIModule.provideHandshakeService to a Factory: each get() resolves the shared Retrofit,
 * then has the module create the interface proxy. Nothing is kept between calls.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.handshake.HandshakeService;

import retrofit2.Retrofit;

public final class APIModule_ProvideHandshakeServiceFactory implements Factory<HandshakeService> {
  private final APIModule module;

  private final Provider<Retrofit> retrofitProvider;

  public APIModule_ProvideHandshakeServiceFactory(APIModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HandshakeService get() {
    // Guards the module's result: a null becomes a NullPointerException with this message, so no
    // null handshake service leaves the factory.
    return Preconditions.checkNotNull(
        module.provideHandshakeService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HandshakeService> create(APIModule module, Provider<Retrofit> retrofitProvider) {
    return new APIModule_ProvideHandshakeServiceFactory(module, retrofitProvider);
  }
}
