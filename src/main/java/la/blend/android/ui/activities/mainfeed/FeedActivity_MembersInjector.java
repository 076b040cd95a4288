/*
 * Fills a FeedActivity's presenter field from a Dagger provider, either through the instance
 * method, which rejects null, or through the static helper.
 */
package la.blend.android.ui.activities.mainfeed;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedActivity_MembersInjector implements MembersInjector<FeedActivity> {
  private final Provider<FeedContract.Presenter> presenterProvider;

  public FeedActivity_MembersInjector(Provider<FeedContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FeedActivity> create(
      Provider<FeedContract.Presenter> presenterProvider) {
    return new FeedActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FeedActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether each activity gets a new
    // presenter depends on how that provider is scoped.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does not check for null, and a null instance fails when the
   * field is assigned.
   */
  public static void injectPresenter(
      FeedActivity instance, Provider<FeedContract.Presenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
