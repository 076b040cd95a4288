/*
 * Builds the reaction creation interactor. On each get() call it reads a Gson and an AssetManager
 * from their providers and passes both to LoggedInAPIModule.provideReactionCreationInteractor. No
 * instance is kept between calls.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.interactors.reactioncreation.IReactionCreationInteractor;

public final class LoggedInAPIModule_ProvideReactionCreationInteractorFactory implements Factory<IReactionCreationInteractor> {
  private final LoggedInAPIModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<AssetManager> assetManagerProvider;

  public LoggedInAPIModule_ProvideReactionCreationInteractorFactory(LoggedInAPIModule module,
      Provider<Gson> gsonProvider, Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  @Override
  public IReactionCreationInteractor get() {
    // Gson is read before the AssetManager, matching the module method's parameter order. A null
    // result throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideReactionCreationInteractor(gsonProvider.get(), assetManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IReactionCreationInteractor> create(LoggedInAPIModule module,
      Provider<Gson> gsonProvider, Provider<AssetManager> assetManagerProvider) {
    // Same as the constructor, with both providers passed through unchanged.
    return new LoggedInAPIModule_ProvideReactionCreationInteractorFactory(module, gsonProvider, assetManagerProvider);
  }
}
