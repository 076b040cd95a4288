/*
 * Supplies PreferenceHelper by reading the Application from its provider and passing it to
 * LocalStorageModule.providePreferenceHelper, which wraps the application context. The factory
 * itself does not cache; the @Singleton on the module method is enforced by the component that
 * wraps this factory, not here. A null result becomes a NullPointerException.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.PreferenceHelper;

public final class LocalStorageModule_ProvidePreferenceHelperFactory
    implements Factory<PreferenceHelper> {
  private final LocalStorageModule module;

  private final Provider<Application> appProvider;

  public LocalStorageModule_ProvidePreferenceHelperFactory(
      LocalStorageModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PreferenceHelper get() {
    return Preconditions.checkNotNull(
        module.providePreferenceHelper(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceHelper> create(
      LocalStorageModule module, Provider<Application> appProvider) {
    return new LocalStorageModule_ProvidePreferenceHelperFactory(module, appProvider);
  }
}
