/*
 * Exposes AppModule.provideGeniesApplication as a Dagger Factory. get() returns the application
 * stored in the module, so every call yields the same object, and it throws NullPointerException
 * with the shown message if the module was built with null.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import la.blend.android.GeniesApplication;

public final class AppModule_ProvideGeniesApplicationFactory implements Factory<GeniesApplication> {
  private final AppModule module;

  public AppModule_ProvideGeniesApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public GeniesApplication get() {
    return Preconditions.checkNotNull(
        module.provideGeniesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeniesApplication> create(AppModule module) {
    return new AppModule_ProvideGeniesApplicationFactory(module);
  }
}
