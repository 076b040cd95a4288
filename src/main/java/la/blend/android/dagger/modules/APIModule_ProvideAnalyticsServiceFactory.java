/*
 * Adapts APIModule.provideAnalyticsService to a Factory by asking the application provider on each
 * get(). The factory itself caches nothing, so each get() builds a new Retrofit service; any
 * sharing comes from whatever wraps this factory.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.analytics.AnalyticsService;

public final class APIModule_ProvideAnalyticsServiceFactory implements Factory<AnalyticsService> {
  private final APIModule module;

  private final Provider<Application> applicationProvider;

  public APIModule_ProvideAnalyticsServiceFactory(APIModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnalyticsService get() {
    // checkNotNull turns a null returned by the module into a NullPointerException with this
    // message instead of passing null on to the caller.
    return Preconditions.checkNotNull(
        module.provideAnalyticsService(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsService> create(APIModule module, Provider<Application> applicationProvider) {
    return new APIModule_ProvideAnalyticsServiceFactory(module, applicationProvider);
  }
}
