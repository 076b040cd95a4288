/*
 * Dagger members injector that sets WelcomeActivity's presenter field from a Provider. Each call
 * asks the provider again, so whether instances are shared depends on how the provider is bound.
 */
package la.blend.android.ui.activities.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<WelcomeContract.Presenter> presenterProvider;

  public WelcomeActivity_MembersInjector(Provider<WelcomeContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<WelcomeContract.Presenter> presenterProvider) {
    return new WelcomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // A null activity is rejected with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * The static form skips the null check.
   */
  public static void injectPresenter(WelcomeActivity instance, Provider<WelcomeContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
