/*
 * Fills in MirageWelcomeActivity's presenter field from a Provider, either through this
 * MembersInjector or the static injectPresenter helper. Each call takes its own get() from the
 * provider.
 */
package la.blend.android.ui.activities.welcome.mirage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MirageWelcomeActivity_MembersInjector implements MembersInjector<MirageWelcomeActivity> {
  private final Provider<MirageWelcomeContract.Presenter> presenterProvider;

  public MirageWelcomeActivity_MembersInjector(
      Provider<MirageWelcomeContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory that does the same as the constructor, returned as the MembersInjector interface type.
   */
  public static MembersInjector<MirageWelcomeActivity> create(
      Provider<MirageWelcomeContract.Presenter> presenterProvider) {
    return new MirageWelcomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MirageWelcomeActivity instance) {
    // A null activity fails fast with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      MirageWelcomeActivity instance, Provider<MirageWelcomeContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
