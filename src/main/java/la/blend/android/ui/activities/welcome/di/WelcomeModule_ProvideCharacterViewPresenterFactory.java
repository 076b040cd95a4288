/*
 * Dagger Factory for the character-builder presenter binding. It stores the module and one
 * Provider for each argument. Each get call pulls fresh values from those providers, passes them
 * to WelcomeModule.provideCharacterViewPresenter and rejects a null result. Any scoping to a
 * single instance must come from the component that wraps this factory, because get itself creates
 * a new presenter on every call.
 */
package la.blend.android.ui.activities.welcome.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;
import la.blend.android.ui.activities.welcome.character.CharacterViewContract;

public final class WelcomeModule_ProvideCharacterViewPresenterFactory implements Factory<CharacterViewContract.ICharacterViewPresenter>
{
  /**
   * The module whose provide method get invokes. It is read on every call and never copied.
   */
  private final WelcomeModule module;

  private final Provider<IUserManager> userManagerProvider;

  private final Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider;

  private final Provider<APKExpansionManager> apkExpansionManagerProvider;

  public WelcomeModule_ProvideCharacterViewPresenterFactory(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<APKExpansionManager> apkExpansionManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.characterBuilderInteractorProvider = characterBuilderInteractorProvider;
    this.apkExpansionManagerProvider = apkExpansionManagerProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the user manager provider is queried first,
   * then the interactor, then the expansion manager.
   */
  @Override
  public CharacterViewContract.ICharacterViewPresenter get() {
    // If the module method returns null, checkNotNull throws NullPointerException with this
    // message, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideCharacterViewPresenter(userManagerProvider.get(), characterBuilderInteractorProvider.get(), apkExpansionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation point with the same arguments as the constructor. It lets callers hold the
   * result as the Factory interface.
   */
  public static Factory<CharacterViewContract.ICharacterViewPresenter> create(WelcomeModule module,
      Provider<IUserManager> userManagerProvider,
      Provider<ICharacterBuilderInteractor> characterBuilderInteractorProvider,
      Provider<APKExpansionManager> apkExpansionManagerProvider) {
    return new WelcomeModule_ProvideCharacterViewPresenterFactory(module, userManagerProvider, characterBuilderInteractorProvider, apkExpansionManagerProvider);
  }

  /** Proxies {@link WelcomeModule#provideCharacterViewPresenter(IUserManager, ICharacterBuilderInteractor, APKExpansionManager)}. */
  public static CharacterViewContract.ICharacterViewPresenter proxyProvideCharacterViewPresenter(
      WelcomeModule instance, IUserManager userManager,
      ICharacterBuilderInteractor characterBuilderInteractor,
      APKExpansionManager apkExpansionManager) {
    // Calls the module directly with values already in hand. It skips the Providers and the null
    // check.
    return instance.provideCharacterViewPresenter(userManager, characterBuilderInteractor, apkExpansionManager);
  }
}
