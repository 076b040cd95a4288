/*
 * Adapts APIModule.provideMirageWaitlistService to a Factory. Each get() resolves the
 * authenticated OkHttpClient and the application, then calls the module, which builds a separate
 * Retrofit for the mirage base URL. The factory holds no result, so every get() builds that
 * Retrofit again.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.application.mirage.MirageWaitlistService;

import okhttp3.OkHttpClient;

public final class APIModule_ProvideMirageWaitlistServiceFactory implements Factory<MirageWaitlistService> {
  private final APIModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Application> applicationProvider;

  public APIModule_ProvideMirageWaitlistServiceFactory(APIModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MirageWaitlistService get() {
    // The two providers are resolved in argument order before the module runs; a null result is
    // turned into a NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideMirageWaitlistService(okHttpClientProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MirageWaitlistService> create(APIModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Application> applicationProvider) {
    return new APIModule_ProvideMirageWaitlistServiceFactory(module, okHttpClientProvider, applicationProvider);
  }
}
