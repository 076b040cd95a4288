/*
 * Adapts DBModule.getAnalyticsDao to a Dagger Factory. get() obtains the database from its
 * provider, asks the module for the analytics DAO and throws NullPointerException with the shown
 * message if that DAO is null. The factory holds only the module and the provider, so whether
 * calls share a database depends on what the provider returns; create builds the same factory
 * statically.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.GeniesRoomDB;
import la.blend.android.models.analytics.AnalyticsEventModelDao;

public final class DBModule_GetAnalyticsDaoFactory implements Factory<AnalyticsEventModelDao> {
  private final DBModule module;

  private final Provider<GeniesRoomDB> geniesRoomDBProvider;

  public DBModule_GetAnalyticsDaoFactory(DBModule module, Provider<GeniesRoomDB> geniesRoomDBProvider) {
    this.module = module;
    this.geniesRoomDBProvider = geniesRoomDBProvider;
  }

  @Override
  public AnalyticsEventModelDao get() {
    return Preconditions.checkNotNull(
        module.getAnalyticsDao(geniesRoomDBProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsEventModelDao> create(
      DBModule module, Provider<GeniesRoomDB> geniesRoomDBProvider) {
    return new DBModule_GetAnalyticsDaoFactory(module, geniesRoomDBProvider);
  }
}
