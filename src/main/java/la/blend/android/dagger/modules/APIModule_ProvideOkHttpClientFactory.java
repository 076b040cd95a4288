/*
 * Adapts APIModule.provideOkHttpClient to a Factory that resolves the application on each get().
 * Without a caching wrapper, every get() would build a new client with its own interceptor.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class APIModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final APIModule module;

  private final Provider<Application> applicationProvider;

  public APIModule_ProvideOkHttpClientFactory(APIModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OkHttpClient get() {
    // The application provider is asked first; a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(APIModule module, Provider<Application> applicationProvider) {
    return new APIModule_ProvideOkHttpClientFactory(module, applicationProvider);
  }
}
