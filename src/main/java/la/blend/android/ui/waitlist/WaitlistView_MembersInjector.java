/*
 * Assigns WaitlistView's presenter field from a provider. injectMembers rejects a null view with a
 * NullPointerException before the provider is touched. The static injectPresenter assigns the
 * field directly, without that check.
 */
package la.blend.android.ui.waitlist;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WaitlistView_MembersInjector implements MembersInjector<WaitlistView> {
  private final Provider<WaitlistContract.Presenter> presenterProvider;

  public WaitlistView_MembersInjector(Provider<WaitlistContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WaitlistView> create(Provider<WaitlistContract.Presenter> presenterProvider) {
    return new WaitlistView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WaitlistView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether several views share one presenter depends on
    // the provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(WaitlistView instance, Provider<WaitlistContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
