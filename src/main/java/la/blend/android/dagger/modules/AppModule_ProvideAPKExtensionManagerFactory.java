/*
 * Adapts AppModule.provideAPKExtensionManager to a Dagger Factory. Each get() calls the module
 * method again and throws NullPointerException with the given message if it returns null; this
 * class keeps no instance between calls.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import la.blend.android.domain.interactors.apkextension.APKExpansionManager;

public final class AppModule_ProvideAPKExtensionManagerFactory implements Factory<APKExpansionManager> {
  private final AppModule module;

  public AppModule_ProvideAPKExtensionManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public APKExpansionManager get() {
    return Preconditions.checkNotNull(
        module.provideAPKExtensionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APKExpansionManager> create(AppModule module) {
    return new AppModule_ProvideAPKExtensionManagerFactory(module);
  }
}
