/*
 * Adapts APIModule.provideDownloadService to a Factory, resolving the application on each get().
 * Nothing is cached here, so repeated get() calls each build a separate Retrofit instance and
 * service.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.feed.DownloadService;

public final class APIModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final APIModule module;

  private final Provider<Application> applicationProvider;

  public APIModule_ProvideDownloadServiceFactory(APIModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DownloadService get() {
    // Fails with a NullPointerException carrying this message if the module returns null, so
    // callers never receive a null service.
    return Preconditions.checkNotNull(
        module.provideDownloadService(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadService> create(APIModule module, Provider<Application> applicationProvider) {
    return new APIModule_ProvideDownloadServiceFactory(module, applicationProvider);
  }
}
