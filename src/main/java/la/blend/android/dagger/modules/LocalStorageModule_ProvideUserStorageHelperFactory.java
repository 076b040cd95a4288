/*
 * Supplies IAppUserStorageHelper by taking a PreferenceHelper from its provider and passing it to
 * LocalStorageModule.provideUserStorageHelper, which wraps it in AppUserPreferenceHelper. Each get
 * calls the module method, so a single instance per component relies on the component caching this
 * factory under the @Singleton binding. A null return triggers a NullPointerException.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.localpreference.PreferenceHelper;
import la.blend.android.domain.cache.localpreference.user.IAppUserStorageHelper;

public final class LocalStorageModule_ProvideUserStorageHelperFactory
    implements Factory<IAppUserStorageHelper> {
  private final LocalStorageModule module;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public LocalStorageModule_ProvideUserStorageHelperFactory(
      LocalStorageModule module, Provider<PreferenceHelper> preferenceHelperProvider) {
    this.module = module;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public IAppUserStorageHelper get() {
    return Preconditions.checkNotNull(
        module.provideUserStorageHelper(preferenceHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppUserStorageHelper> create(
      LocalStorageModule module, Provider<PreferenceHelper> preferenceHelperProvider) {
    return new LocalStorageModule_ProvideUserStorageHelperFactory(module, preferenceHelperProvider);
  }
}
