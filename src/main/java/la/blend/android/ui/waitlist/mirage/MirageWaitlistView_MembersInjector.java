/*
 * Supplies MirageWaitlistView's presenter field from a Dagger Provider. create or the constructor
 * keeps the provider, and each injectMembers call fetches a presenter and assigns the
 * package-visible field.
 */
package la.blend.android.ui.waitlist.mirage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MirageWaitlistView_MembersInjector
  implements MembersInjector<MirageWaitlistView> {
  private final Provider<MirageWaitlistContract.Presenter> presenterProvider;

  public MirageWaitlistView_MembersInjector(
      Provider<MirageWaitlistContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MirageWaitlistView> create(
      Provider<MirageWaitlistContract.Presenter> presenterProvider) {
    return new MirageWaitlistView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MirageWaitlistView instance) {
    // A null instance is rejected with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Makes the same assignment without the null check, for callers that hold the provider
   * themselves.
   */
  public static void injectPresenter(
      MirageWaitlistView instance, Provider<MirageWaitlistContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
