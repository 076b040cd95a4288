/*
 * Supplies the character builder interactor to the graph by delegating to
 * DataModule.provideCharacterBuilderInteractor. The seven Provider fields are fixed at
 * construction, and each call to get pulls one value from every provider, in the order of the
 * method's parameters, and passes them straight through. The static create method and the
 * constructor build the same factory. The static proxy calls the module method with values the
 * caller already holds, bypassing both the providers and the null check.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.apkextension.APKExpansionManager;
import la.blend.android.domain.interactors.application.handshake.IHandshakeInteractor;
import la.blend.android.domain.interactors.application.login.IUserManager;
import la.blend.android.domain.interactors.characterbuilder.APICharacterBuilderService;
import la.blend.android.domain.interactors.characterbuilder.AnimatorService;
import la.blend.android.domain.interactors.characterbuilder.ICharacterBuilderInteractor;

public final class DataModule_ProvideCharacterBuilderInteractorFactory implements Factory<ICharacterBuilderInteractor> {
  /**
   * Module that owns the provide method; get calls it on every request, so this factory adds no
   * caching of its own.
   */
  private final DataModule module;

  private final Provider<APICharacterBuilderService> apiCharacterBuilderServiceProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<APKExpansionManager> apkExpansionManagerProvider;

  private final Provider<AnimatorService> animatorServiceProvider;

  private final Provider<IHandshakeInteractor> handshakeInteractorProvider;

  private final Provider<IUserManager> userManagerProvider;

  public DataModule_ProvideCharacterBuilderInteractorFactory(DataModule module,
      Provider<APICharacterBuilderService> apiCharacterBuilderServiceProvider,
      Provider<AssetManager> assetManagerProvider, Provider<Gson> gsonProvider,
      Provider<APKExpansionManager> apkExpansionManagerProvider,
      Provider<AnimatorService> animatorServiceProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IUserManager> userManagerProvider) {
    this.module = module;
    this.apiCharacterBuilderServiceProvider = apiCharacterBuilderServiceProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.gsonProvider = gsonProvider;
    this.apkExpansionManagerProvider = apkExpansionManagerProvider;
    this.animatorServiceProvider = animatorServiceProvider;
    this.handshakeInteractorProvider = handshakeInteractorProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ICharacterBuilderInteractor get() {
    // Each get resolves all seven providers again, so whether the services are fresh or shared
    // depends on how those providers are scoped, not on this class. A null from the module method
    // makes checkNotNull throw a NullPointerException carrying the message below, so callers of
    // get never receive null.
    return Preconditions.checkNotNull(
        module.provideCharacterBuilderInteractor(apiCharacterBuilderServiceProvider.get(), assetManagerProvider.get(), gsonProvider.get(), apkExpansionManagerProvider.get(), animatorServiceProvider.get(), handshakeInteractorProvider.get(), userManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the public constructor; the module and providers are stored as given and not
   * checked for null here, so a null provider fails only later, when get dereferences it.
   */
  public static Factory<ICharacterBuilderInteractor> create(DataModule module,
      Provider<APICharacterBuilderService> apiCharacterBuilderServiceProvider,
      Provider<AssetManager> assetManagerProvider, Provider<Gson> gsonProvider,
      Provider<APKExpansionManager> apkExpansionManagerProvider,
      Provider<AnimatorService> animatorServiceProvider,
      Provider<IHandshakeInteractor> handshakeInteractorProvider,
      Provider<IUserManager> userManagerProvider) {
    return new DataModule_ProvideCharacterBuilderInteractorFactory(module, apiCharacterBuilderServiceProvider, assetManagerProvider, gsonProvider, apkExpansionManagerProvider, animatorServiceProvider, handshakeInteractorProvider, userManagerProvider);
  }

  /** Proxies {@link DataModule#provideCharacterBuilderInteractor(APICharacterBuilderService, AssetManager, Gson, APKExpansionManager, AnimatorService, IHandshakeInteractor, IUserManager)}. */
  public static ICharacterBuilderInteractor proxyProvideCharacterBuilderInteractor(DataModule instance,
      APICharacterBuilderService apiCharacterBuilderService, AssetManager assetManager, Gson gson,
      APKExpansionManager apkExpansionManager, AnimatorService animatorService,
      IHandshakeInteractor handshakeInteractor, IUserManager userManager) {
    // Unlike get, the result is returned without the null check, so a null from the module reaches
    // the caller unchanged.
    return instance.provideCharacterBuilderInteractor(apiCharacterBuilderService, assetManager, gson, apkExpansionManager, animatorService, handshakeInteractor, userManager);
  }
}
