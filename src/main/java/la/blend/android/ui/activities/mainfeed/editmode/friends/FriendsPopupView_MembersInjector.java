/*
 * Fills the presenter field of a friends popup view from a provider. The instance method rejects a
 * null view before assigning, while the static helper assigns without that check.
 */
package la.blend.android.ui.activities.mainfeed.editmode.friends;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsPopupView_MembersInjector implements MembersInjector<FriendsPopupView> {
  private final Provider<FriendsPopupPresenter> friendsPopupPresenterProvider;

  public FriendsPopupView_MembersInjector(
      Provider<FriendsPopupPresenter> friendsPopupPresenterProvider) {
    this.friendsPopupPresenterProvider = friendsPopupPresenterProvider;
  }

  public static MembersInjector<FriendsPopupView> create(
      Provider<FriendsPopupPresenter> friendsPopupPresenterProvider) {
    return new FriendsPopupView_MembersInjector(friendsPopupPresenterProvider);
  }

  @Override
  public void injectMembers(FriendsPopupView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on the provider, so whether views share one presenter depends on
    // how the provider is scoped.
    instance.friendsPopupPresenter = friendsPopupPresenterProvider.get();
  }

  public static void injectFriendsPopupPresenter(
      FriendsPopupView instance, Provider<FriendsPopupPresenter> friendsPopupPresenterProvider) {
    // Assigns through the package-visible field directly, so a null instance fails with a plain
    // NullPointerException here.
    instance.friendsPopupPresenter = friendsPopupPresenterProvider.get();
  }
}
