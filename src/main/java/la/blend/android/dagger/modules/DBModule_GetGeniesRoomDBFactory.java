/*
 * Adapts DBModule.getGeniesRoomDB to a Dagger Factory. get() takes the Application from its
 * provider, has the module build the Room database, and throws NullPointerException with the shown
 * message on a null result.
 */
package la.blend.android.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.GeniesRoomDB;

public final class DBModule_GetGeniesRoomDBFactory implements Factory<GeniesRoomDB> {
  private final DBModule module;

  private final Provider<Application> applicationProvider;

  public DBModule_GetGeniesRoomDBFactory(DBModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Nothing is cached here, and each call runs Room's builder again. A single shared database
   * therefore requires this factory to be wrapped in a caching provider.
   */
  @Override
  public GeniesRoomDB get() {
    return Preconditions.checkNotNull(
        module.getGeniesRoomDB(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeniesRoomDB> create(
      DBModule module, Provider<Application> applicationProvider) {
    return new DBModule_GetGeniesRoomDBFactory(module, applicationProvider);
  }
}
