/*
 * Implements ContactsDao on a RoomDatabase by binding ContactModel fields into SQL statements and
 * mapping cursor rows back to models. The insert adapter and the delete statement are built once
 * in the constructor and reused on every call. Each write runs inside its own transaction. getAll
 * looks up columns by name, so the table's column order does not matter. Null string fields are
 * stored as SQL NULL and read back as null.
 */
package la.blend.android.domain.cache.roomdb;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import la.blend.android.models.application.contacts.ContactModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class ContactsDao_Impl implements ContactsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfContactModel;

  // Holds one compiled DELETE that deleteAll borrows with acquire and must hand back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContactsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds fields in the same order as the column list in createQuery.
    this.__insertionAdapterOfContactModel = new EntityInsertionAdapter<ContactModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns id 0 into NULL so SQLite generates the key.
        return "INSERT OR ABORT INTO `contacts`(`id`,`contactId`,`firstName`,`lastName`,`phoneNumber`,`phoneCountryCode`,`phoneHash`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactModel value) {
        // The id has no null branch. With nullif, id 0 becomes NULL and SQLite assigns the key,
        // while id 5 is stored as 5 and aborts if a row with id 5 already exists.
        stmt.bindLong(1, value.id);
        // Every string column follows this pattern: a null value is bound with bindNull because
        // bindString does not accept null.
        if (value.getContactId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContactId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoneNumber());
        }
        if (value.getPhoneCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneCountryCode());
        }
        if (value.getPhoneHash() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneHash());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM contacts";
      }
    };
  }

  @Override
  public void insertAll(List<ContactModel> contacts) {
    // One transaction: if an insert aborts, none of the list is kept.
    __db.beginTransaction();
    try {
      // Binds and executes the statement once per element. An empty list runs no inserts, and the
      // transaction still commits.
      __insertionAdapterOfContactModel.insert(contacts);
      // This is reached only if every insert returned, which marks the transaction to be
      // committed.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally commits if the transaction was marked successful and rolls back
      // otherwise, so a transaction is never left open after an exception.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; an empty table simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ContactModel> getAll() {
    final String _sql = "SELECT * FROM contacts";
    // The second argument is 0 because the query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // All column indices are resolved before any row is read; a table missing one of these
      // columns throws IllegalArgumentException here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContactId = _cursor.getColumnIndexOrThrow("contactId");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phoneNumber");
      final int _cursorIndexOfPhoneCountryCode = _cursor.getColumnIndexOrThrow("phoneCountryCode");
      final int _cursorIndexOfPhoneHash = _cursor.getColumnIndexOrThrow("phoneHash");
      // The list is sized to the row count, and an empty table gives an empty list, never null.
      final List<ContactModel> _result = new ArrayList<ContactModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContactModel _item;
        _item = new ContactModel();
        // The id comes from the stored row, so a model inserted with id 0 comes back carrying the
        // key SQLite assigned.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpContactId;
        // getString returns null for a NULL column, so null fields come back as null through the
        // setters.
        _tmpContactId = _cursor.getString(_cursorIndexOfContactId);
        _item.setContactId(_tmpContactId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpPhoneCountryCode;
        _tmpPhoneCountryCode = _cursor.getString(_cursorIndexOfPhoneCountryCode);
        _item.setPhoneCountryCode(_tmpPhoneCountryCode);
        final String _tmpPhoneHash;
        _tmpPhoneHash = _cursor.getString(_cursorIndexOfPhoneHash);
        _item.setPhoneHash(_tmpPhoneHash);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws. It closes the cursor, then releases the query back to Room's
      // pool, so _statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }
}
