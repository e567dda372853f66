/*
 * Saves TfuelTraffic counters in their table and exposes them as observable LiveData. insert and
 * delete write synchronously, each inside its own transaction on the shared RoomDatabase.
 * getTraffic hands a query to the invalidation tracker, so observers receive a fresh row after
 * writes to the table.
 */
package tv.sliver.android.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import tv.sliver.android.models.TfuelTraffic;

public final class TfuelTrafficDao_Impl implements TfuelTrafficDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE keyed on id, so a second insert with the same id replaces the stored
   * counters.
   */
  private final EntityInsertionAdapter<TfuelTraffic> __insertionAdapterOfTfuelTraffic;

  private final SharedSQLiteStatement __deleteAllStatement;

  public TfuelTrafficDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTfuelTraffic = new EntityInsertionAdapter<TfuelTraffic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TfuelTraffic` (`id`,`toPeers`,`fromPeers`,`fromCDN`,`peers`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TfuelTraffic value) {
        // All five columns are INTEGER NOT NULL and every value is bound with bindLong, so no null
        // branches are needed.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getToPeers());
        stmt.bindLong(3, value.getFromPeers());
        stmt.bindLong(4, value.getFromCDN());
        stmt.bindLong(5, value.getPeers());
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TfuelTraffic";
        return _query;
      }
    };
  }

  @Override
  public void insert(TfuelTraffic fuelTraffic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTfuelTraffic.insert(fuelTraffic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction opens and handed back after endTransaction(),
   * including on failure.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count returned by executeUpdateDelete is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<TfuelTraffic> getTraffic() {
    final String _sql = "SELECT * FROM tfuelTraffic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name makes the LiveData run call() again whenever the invalidation tracker reports
    // a write to that table. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tfuelTraffic"}, false, new Callable<TfuelTraffic>() {
      @Override
      public TfuelTraffic call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToPeers = CursorUtil.getColumnIndexOrThrow(_cursor, "toPeers");
          final int _cursorIndexOfFromPeers = CursorUtil.getColumnIndexOrThrow(_cursor, "fromPeers");
          final int _cursorIndexOfFromCDN = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCDN");
          final int _cursorIndexOfPeers = CursorUtil.getColumnIndexOrThrow(_cursor, "peers");
          final TfuelTraffic _result;
          // Only the first row is mapped. With an empty table, call() returns null, and observers
          // receive null rather than an error.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpToPeers;
            _tmpToPeers = _cursor.getLong(_cursorIndexOfToPeers);
            final long _tmpFromPeers;
            _tmpFromPeers = _cursor.getLong(_cursorIndexOfFromPeers);
            final long _tmpFromCDN;
            _tmpFromCDN = _cursor.getLong(_cursorIndexOfFromCDN);
            final int _tmpPeers;
            _tmpPeers = _cursor.getInt(_cursorIndexOfPeers);
            _result = new TfuelTraffic(_tmpId,_tmpToPeers,_tmpFromPeers,_tmpFromCDN,_tmpPeers);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query lives as long as this callable, which the LiveData keeps for every
      // re-run, and is released when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
