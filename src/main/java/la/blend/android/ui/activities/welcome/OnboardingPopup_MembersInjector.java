/*
 * Dagger members injector that assigns OnboardingPopup's loginPopupPresenter from a Provider. It
 * must run before the popup's accept step, which calls the presenter.
 */
package la.blend.android.ui.activities.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import la.blend.android.ui.activities.welcome.loginpopup.LoginPopupPresenter;

public final class OnboardingPopup_MembersInjector implements MembersInjector<OnboardingPopup> {
  private final Provider<LoginPopupPresenter> loginPopupPresenterProvider;

  public OnboardingPopup_MembersInjector(Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    this.loginPopupPresenterProvider = loginPopupPresenterProvider;
  }

  public static MembersInjector<OnboardingPopup> create(Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    return new OnboardingPopup_MembersInjector(loginPopupPresenterProvider);
  }

  @Override
  public void injectMembers(OnboardingPopup instance) {
    // A null target fails fast with a NullPointerException instead of failing later on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginPopupPresenter = loginPopupPresenterProvider.get();
  }

  /**
   * The static form has no null check, so a null instance fails on the field assignment.
   */
  public static void injectLoginPopupPresenter(OnboardingPopup instance, Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    instance.loginPopupPresenter = loginPopupPresenterProvider.get();
  }
}
