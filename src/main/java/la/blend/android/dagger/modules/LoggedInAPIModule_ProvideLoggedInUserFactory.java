/*
 * Hands out the logged-in user by calling LoggedInAPIModule.provideLoggedInUser. That method takes
 * no inputs, so this factory needs only the module.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import la.blend.android.models.appuser.IAppUser;

public final class LoggedInAPIModule_ProvideLoggedInUserFactory implements Factory<IAppUser> {
  private final LoggedInAPIModule module;

  public LoggedInAPIModule_ProvideLoggedInUserFactory(LoggedInAPIModule module) {
    this.module = module;
  }

  @Override
  public IAppUser get() {
    // A null user makes checkNotNull throw a NullPointerException instead of returning null.
    return Preconditions.checkNotNull(module.provideLoggedInUser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAppUser> create(LoggedInAPIModule module) {
    return new LoggedInAPIModule_ProvideLoggedInUserFactory(module);
  }
}
