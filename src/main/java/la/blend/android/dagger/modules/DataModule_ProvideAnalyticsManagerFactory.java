/*
 * Adapts the package-private DataModule.provideAnalyticsManager to Dagger's Factory interface. It
 * holds providers for the analytics DAO, user manager, analytics service and application. get()
 * resolves them in that order, passes them to the module and rejects a null result with a
 * NullPointerException carrying the shown message. The static proxy calls the module directly with
 * ready values and does no null check.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.GeniesApplication;
import la.blend.android.domain.interactors.analytics.AnalyticsService;
import la.blend.android.domain.interactors.analytics.IAnalyticsManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.models.analytics.AnalyticsEventModelDao;

public final class DataModule_ProvideAnalyticsManagerFactory implements Factory<IAnalyticsManager> {
  private final DataModule module;

  /**
   * This field is named differently from the module's parameter, analyticsEventModelDao. Wiring
   * goes only by type and position.
   */
  private final Provider<AnalyticsEventModelDao> analyticsDaoProvider;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<GeniesApplication> geniesApplicationProvider;

  public DataModule_ProvideAnalyticsManagerFactory(
      DataModule module,
      Provider<AnalyticsEventModelDao> analyticsDaoProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<GeniesApplication> geniesApplicationProvider) {
    this.module = module;
    this.analyticsDaoProvider = analyticsDaoProvider;
    this.userManagerProvider = userManagerProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.geniesApplicationProvider = geniesApplicationProvider;
  }

  /**
   * Builds a new AnalyticsManager on each call because nothing is stored here. The arguments
   * follow the module method's order, and the module then moves the application to the front for
   * the AnalyticsManager constructor.
   */
  @Override
  public IAnalyticsManager get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsManager(
            analyticsDaoProvider.get(),
            userManagerProvider.get(),
            analyticsServiceProvider.get(),
            geniesApplicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsManager> create(
      DataModule module,
      Provider<AnalyticsEventModelDao> analyticsDaoProvider,
      Provider<IUserManager> userManagerProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<GeniesApplication> geniesApplicationProvider) {
    return new DataModule_ProvideAnalyticsManagerFactory(
        module,
        analyticsDaoProvider,
        userManagerProvider,
        analyticsServiceProvider,
        geniesApplicationProvider);
  }

  /**
   * Sitting in DataModule's package lets this call the package-private provider method. A null
   * return passes through unchanged.
   */
  public static IAnalyticsManager proxyProvideAnalyticsManager(
      DataModule instance,
      AnalyticsEventModelDao analyticsEventModelDao,
      IUserManager userManager,
      AnalyticsService service,
      GeniesApplication application) {
    return instance.provideAnalyticsManager(analyticsEventModelDao, userManager, service, application);
  }
}
