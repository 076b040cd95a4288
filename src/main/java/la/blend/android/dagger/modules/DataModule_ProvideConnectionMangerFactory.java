/*
 * Supplies the ConnectionManager by calling DataModule.provideConnectionManger on each get, with
 * no inputs of its own; a null result raises a NullPointerException instead of being returned, and
 * create simply calls the constructor.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import la.blend.android.domain.interactors.application.ConnectionManager;

public final class DataModule_ProvideConnectionMangerFactory implements Factory<ConnectionManager> {
  private final DataModule module;

  public DataModule_ProvideConnectionMangerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ConnectionManager get() {
    return Preconditions.checkNotNull(
        module.provideConnectionManger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionManager> create(DataModule module) {
    return new DataModule_ProvideConnectionMangerFactory(module);
  }
}
