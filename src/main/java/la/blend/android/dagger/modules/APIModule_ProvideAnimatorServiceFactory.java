/*
 * Adapts APIModule.provideAnimatorService to a Factory. On each get() it resolves the shared
 * OkHttpClient and the application from their providers, then calls the module. It keeps no
 * result, so each get() makes a new service unless the caller caches it.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.characterbuilder.AnimatorService;

import okhttp3.OkHttpClient;

public final class APIModule_ProvideAnimatorServiceFactory implements Factory<AnimatorService> {
  private final APIModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Application> applicationProvider;

  public APIModule_ProvideAnimatorServiceFactory(APIModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnimatorService get() {
    // The client provider is asked before the application provider, in argument order; a null from
    // the module becomes a NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideAnimatorService(okHttpClientProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnimatorService> create(APIModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Application> applicationProvider) {
    return new APIModule_ProvideAnimatorServiceFactory(module, okHttpClientProvider, applicationProvider);
  }
}
