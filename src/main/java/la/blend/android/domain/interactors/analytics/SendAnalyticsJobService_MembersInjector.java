/*
 * Fills the analyticsManager field of a SendAnalyticsJobService from a Provider. injectMembers
 * rejects a null instance with a NullPointerException, and otherwise asks the provider for a value
 * on each call. create is the factory that builds the injector.
 */
package la.blend.android.domain.interactors.analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendAnalyticsJobService_MembersInjector implements MembersInjector<SendAnalyticsJobService> {
  private final Provider<IAnalyticsManager> analyticsManagerProvider;

  public SendAnalyticsJobService_MembersInjector(Provider<IAnalyticsManager> analyticsManagerProvider) {  
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SendAnalyticsJobService> create(Provider<IAnalyticsManager> analyticsManagerProvider) {  
      return new SendAnalyticsJobService_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(SendAnalyticsJobService instance) {    
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * Static variant that sets the field directly, without the null check.
   */
  public static void injectAnalyticsManager(SendAnalyticsJobService instance, Provider<IAnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
