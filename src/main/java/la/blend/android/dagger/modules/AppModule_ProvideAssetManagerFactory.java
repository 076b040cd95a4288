/*
 * Adapts AppModule.provideAssetManager to a Factory. Each get() calls the module with no
 * dependencies and keeps no result.
 */
package la.blend.android.dagger.modules;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final AppModule module;

  public AppModule_ProvideAssetManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AssetManager get() {
    // A null AssetManager from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideAssetManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AssetManager> create(AppModule module) {
    return new AppModule_ProvideAssetManagerFactory(module);
  }
}
