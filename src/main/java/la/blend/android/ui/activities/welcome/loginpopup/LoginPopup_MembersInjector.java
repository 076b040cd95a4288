/*
 * Fills the loginPopupPresenter field of LoginPopup from a Provider, either through injectMembers
 * on an instance or through the static helper. Each call asks the provider again, so whether
 * popups share one presenter depends on how the provider is bound.
 */
package la.blend.android.ui.activities.welcome.loginpopup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPopup_MembersInjector implements MembersInjector<LoginPopup> {
  private final Provider<LoginPopupPresenter> loginPopupPresenterProvider;

  public LoginPopup_MembersInjector(Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    this.loginPopupPresenterProvider = loginPopupPresenterProvider;
  }

  public static MembersInjector<LoginPopup> create(Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    return new LoginPopup_MembersInjector(loginPopupPresenterProvider);
  }

  @Override
  public void injectMembers(LoginPopup instance) {
    // A null instance is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginPopupPresenter = loginPopupPresenterProvider.get();
  }

  public static void injectLoginPopupPresenter(LoginPopup instance,
      Provider<LoginPopupPresenter> loginPopupPresenterProvider) {
    instance.loginPopupPresenter = loginPopupPresenterProvider.get();
  }
}
