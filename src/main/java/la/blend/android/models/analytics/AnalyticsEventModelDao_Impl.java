/*
 * Implements the analytics DAO on a RoomDatabase. Inserts go through one reusable insertion
 * adapter inside a transaction. Both SELECT methods map each cursor row column by column into a
 * fresh AnalyticsEventModel. Deletes build their SQL per call with one placeholder per id. Rows
 * read back carry only the stored JSON text, never a parsed params map.
 */
package la.blend.android.models.analytics;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class AnalyticsEventModelDao_Impl implements AnalyticsEventModelDao {
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insertAll call.
  private final EntityInsertionAdapter __insertionAdapterOfAnalyticsEventModel;

  public AnalyticsEventModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticsEventModel = new EntityInsertionAdapter<AnalyticsEventModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL so SQLite picks a new id; a nonzero id is inserted
        // as given, and one that already exists makes OR ABORT fail the insert.
        return "INSERT OR ABORT INTO `analytics`(`id`,`event`,`value`,`parametersString`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsEventModel value) {
        // Slots 1 to 5 follow the column order in createQuery; null strings are bound explicitly
        // as NULL so every slot is set for each entity.
        stmt.bindLong(1, value.id);
        if (value.event == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.event);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.parametersString == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.parametersString);
        }
        if (value.timestamp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.timestamp);
        }
      }
    };
  }

  @Override
  public void insertAll(AnalyticsEventModel... analyticsEventModels) {
    // One transaction covers the whole varargs batch: if any row throws, endTransaction runs
    // without setTransactionSuccessful and the earlier rows in the batch are rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnalyticsEventModel.insert(analyticsEventModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AnalyticsEventModel> getAll() {
    final String _sql = "SELECT * FROM analytics";
    // No bind arguments; the pooled statement is handed back by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once before the loop; getColumnIndexOrThrow throws if a column is
      // absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfParametersString = _cursor.getColumnIndexOrThrow("parametersString");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // Presized to the row count so the list does not grow during the loop.
      final List<AnalyticsEventModel> _result = new ArrayList<AnalyticsEventModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalyticsEventModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpParametersString;
        _tmpParametersString = _cursor.getString(_cursorIndexOfParametersString);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        // Only the five stored columns are copied; params stays null, so callers must use
        // getParams or updateMap to read parameters.
        _item = new AnalyticsEventModel();
        _item.id = _tmpId;
        _item.event = _tmpEvent;
        _item.value = _tmpValue;
        _item.parametersString = _tmpParametersString;
        _item.timestamp = _tmpTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AnalyticsEventModel> getDataAfterId(int id) {
    final String _sql = "SELECT * FROM analytics WHERE id >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound as a long at index 1; SQL binding positions start at 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfParametersString = _cursor.getColumnIndexOrThrow("parametersString");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final List<AnalyticsEventModel> _result = new ArrayList<AnalyticsEventModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnalyticsEventModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEvent;
        _tmpEvent = _cursor.getString(_cursorIndexOfEvent);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpParametersString;
        _tmpParametersString = _cursor.getString(_cursorIndexOfParametersString);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item = new AnalyticsEventModel();
        _item.id = _tmpId;
        _item.event = _tmpEvent;
        _item.value = _tmpValue;
        _item.parametersString = _tmpParametersString;
        _item.timestamp = _tmpTimestamp;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAnalytics(int[] analyticsEventIds) {
    // SQL is rebuilt on each call because the IN list length follows the array: three ids give IN
    // (?,?,?). A null array throws at .length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM analytics WHERE id IN (");
    final int _inputSize = analyticsEventIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each id fills the next placeholder in array order, starting at position 1.
    for (int _item : analyticsEventIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The compiled delete runs inside a transaction, so it only commits after
    // setTransactionSuccessful.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
