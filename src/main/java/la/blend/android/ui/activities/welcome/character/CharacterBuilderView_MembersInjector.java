/*
 * Supplies CharacterBuilderView with its presenter by taking an instance from the provider and
 * assigning it to the view's presenter field. injectMembers throws NullPointerException for a null
 * view, while the static injectPresenter makes the same assignment without that check.
 */
package la.blend.android.ui.activities.welcome.character;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CharacterBuilderView_MembersInjector implements MembersInjector<CharacterBuilderView> {
  private final Provider<CharacterViewContract.ICharacterViewPresenter> presenterProvider;

  public CharacterBuilderView_MembersInjector(Provider<CharacterViewContract.ICharacterViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CharacterBuilderView> create(Provider<CharacterViewContract.ICharacterViewPresenter> presenterProvider) {
      return new CharacterBuilderView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CharacterBuilderView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether views share a presenter depends on the
    // provider's binding.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(CharacterBuilderView instance, Provider<CharacterViewContract.ICharacterViewPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
