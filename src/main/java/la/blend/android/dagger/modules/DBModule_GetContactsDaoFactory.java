/*
 * Adapts DBModule.getContactsDao to a Dagger Factory. get() fetches the Room database from its
 * provider and returns the contacts DAO the module reads from it, throwing NullPointerException
 * with the shown message if that DAO is null. Two calls draw on the same database only when the
 * provider returns the same database object.
 */
package la.blend.android.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.cache.roomdb.GeniesRoomDB;

public final class DBModule_GetContactsDaoFactory implements Factory<ContactsDao> {
  private final DBModule module;

  private final Provider<GeniesRoomDB> geniesRoomDBProvider;

  public DBModule_GetContactsDaoFactory(DBModule module, Provider<GeniesRoomDB> geniesRoomDBProvider) {
    this.module = module;
    this.geniesRoomDBProvider = geniesRoomDBProvider;
  }

  @Override
  public ContactsDao get() {
    return Preconditions.checkNotNull(
        module.getContactsDao(geniesRoomDBProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactsDao> create(
      DBModule module, Provider<GeniesRoomDB> geniesRoomDBProvider) {
    return new DBModule_GetContactsDaoFactory(module, geniesRoomDBProvider);
  }
}
