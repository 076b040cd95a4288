/*
 * Concrete database behind GeniesRoomDB. It builds the SQLite open helper, whose callback creates,
 * drops and checks the contacts and analytics tables. It also registers both tables with the
 * invalidation tracker, empties them on request, and hands out one lazily built DAO of each kind.
 * Room's open helper calls createAllTables on a new file and validateMigration after migrating,
 * then onOpen on each open. onOpen stores the connection and starts invalidation tracking before
 * any user callback runs. Table names and columns here must stay in step with the ContactModel and
 * AnalyticsEventModel entities, or validation fails at open.
 */
package la.blend.android.domain.cache.roomdb;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import la.blend.android.models.analytics.AnalyticsEventModelDao;
import la.blend.android.models.analytics.AnalyticsEventModelDao_Impl;

@SuppressWarnings("unchecked")
public class GeniesRoomDB_Impl extends GeniesRoomDB {
  /**
   * Volatile so that a thread reading it outside the lock sees a fully built DAO; it is written
   * only while holding the database's lock in contactsDao.
   */
  private volatile ContactsDao _contactsDao;

  /**
   * Same role as _contactsDao, for analyticsDao.
   */
  private volatile AnalyticsEventModelDao _analyticsEventModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash is written to room_master_table on create and checked on every open; it
    // must change whenever the schema below changes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs on a fresh database file; IF NOT EXISTS makes a repeat harmless. Each column list
      // matches the TableInfo built for that table in validateMigration.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` TEXT, `firstName` TEXT, `lastName` TEXT, `phoneNumber` TEXT, `phoneCountryCode` TEXT, `phoneHash` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `analytics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT, `value` TEXT, `parametersString` TEXT, `timestamp` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps room_master_table at one row: INSERT OR REPLACE overwrites the stored
        // hash instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"69b4c4ae32d21cf404f1e487d36f44ab\")");
      }

      // Drops only the two entity tables; room_master_table stays, and its hash row is overwritten
      // by the next createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `contacts`");
        _db.execSQL("DROP TABLE IF EXISTS `analytics`");
      }

      // Passes the new database to each callback added on the builder, in the order added;
      // mCallbacks is null when none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before tracking starts and before user callbacks run, because
        // both may use it straight away.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Rebuilds the expected shape of each table and compares it with what SQLite reports. A
      // difference in any column's type, nullability or primary-key position throws, and the
      // message names the entity with both layouts.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsContacts = new HashMap<String, TableInfo.Column>(7);
        // id is INTEGER, not null and primary-key column 1; every other column is nullable TEXT
        // with position 0, meaning not part of the key.
        _columnsContacts.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContacts.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0));
        _columnsContacts.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsContacts.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsContacts.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0));
        _columnsContacts.put("phoneCountryCode", new TableInfo.Column("phoneCountryCode", "TEXT", false, 0));
        _columnsContacts.put("phoneHash", new TableInfo.Column("phoneHash", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContacts = new TableInfo("contacts", _columnsContacts, _foreignKeysContacts, _indicesContacts);
        final TableInfo _existingContacts = TableInfo.read(_db, "contacts");
        // TableInfo.read gives no columns for a missing table, so a table lost in migration also
        // fails this check.
        if (! _infoContacts.equals(_existingContacts)) {
          throw new IllegalStateException("Migration didn't properly handle contacts(la.blend.android.models.application.contacts.ContactModel).\n"
                  + " Expected:\n" + _infoContacts + "\n"
                  + " Found:\n" + _existingContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsAnalytics = new HashMap<String, TableInfo.Column>(5);
        _columnsAnalytics.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAnalytics.put("event", new TableInfo.Column("event", "TEXT", false, 0));
        _columnsAnalytics.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsAnalytics.put("parametersString", new TableInfo.Column("parametersString", "TEXT", false, 0));
        _columnsAnalytics.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnalytics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnalytics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalytics = new TableInfo("analytics", _columnsAnalytics, _foreignKeysAnalytics, _indicesAnalytics);
        final TableInfo _existingAnalytics = TableInfo.read(_db, "analytics");
        if (! _infoAnalytics.equals(_existingAnalytics)) {
          throw new IllegalStateException("Migration didn't properly handle analytics(la.blend.android.models.analytics.AnalyticsEventModel).\n"
                  + " Expected:\n" + _infoAnalytics + "\n"
                  + " Found:\n" + _existingAnalytics);
        }
      }
    }, "69b4c4ae32d21cf404f1e487d36f44ab");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper opens the file lazily, so the callback above first runs on the first
    // getWritableDatabase or getReadableDatabase call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers of queries on either table are told when writes change it; these names must match
    // the CREATE TABLE statements.
    return new InvalidationTracker(this, "contacts", "analytics");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contacts`");
      _db.execSQL("DELETE FROM `analytics`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file,
      // and then VACUUM shrinks it. VACUUM cannot run inside a transaction, so it is skipped while
      // an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Created on first use and then reused; the double check keeps it to one instance across
  // threads.
  @Override
  public ContactsDao contactsDao() {
    if (_contactsDao != null) {
      return _contactsDao;
    } else {
      synchronized(this) {
        if(_contactsDao == null) {
          _contactsDao = new ContactsDao_Impl(this);
        }
        return _contactsDao;
      }
    }
  }

  @Override
  public AnalyticsEventModelDao analyticsDao() {
    if (_analyticsEventModelDao != null) {
      return _analyticsEventModelDao;
    } else {
      synchronized(this) {
        if(_analyticsEventModelDao == null) {
          _analyticsEventModelDao = new AnalyticsEventModelDao_Impl(this);
        }
        return _analyticsEventModelDao;
      }
    }
  }
}
