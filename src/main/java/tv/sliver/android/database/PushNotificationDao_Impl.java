/*
 * Writes, deletes and reads pushNotification rows through the shared RoomDatabase. insert runs at
 * once on the calling thread inside a transaction. deleteById, getAll and findById return RxJava
 * Singles whose database work happens only on subscription. The constructor builds the insert
 * adapter and the pooled delete statements once, and each call acquires and releases what it
 * needs. The read queries are acquired when the method is called and released only when their
 * callable is finalized.
 */
package tv.sliver.android.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import tv.sliver.android.models.notifications.PushNotification;

public final class PushNotificationDao_Impl implements PushNotificationDao {
  /**
   * Source of every transaction, pooled statement and query run by this DAO.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE keyed on id: inserting a notification whose id is already stored overwrites
   * that row instead of failing.
   */
  private final EntityInsertionAdapter<PushNotification> __insertionAdapterOfPushNotification;

  /**
   * Pooled by SharedSQLiteStatement, so one compiled statement is reused across calls between
   * acquire() and release().
   */
  private final SharedSQLiteStatement __deleteByIdStatement;

  private final SharedSQLiteStatement __deleteByChannelIdStatement;

  public PushNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNotification = new EntityInsertionAdapter<PushNotification>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pushNotification` (`id`,`channelId`,`title`,`body`,`thumbnailUrl`,`timeToLive`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PushNotification value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnailUrl());
        }
        // timeToLive is a primitive long, so it needs no null branch.
        stmt.bindLong(6, value.getTimeToLive());
      }
    };
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushNotification WHERE id = ?";
        return _query;
      }
    };
    this.__deleteByChannelIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pushNotification WHERE channelId = ?";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful() is reached only if the insert did not throw. endTransaction() always
   * runs.
   */
  @Override
  public void insert(PushNotification notification) {
    // Rejects a call made from inside a suspending transaction before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Integer> deleteById(final String notificationId) {
    // Each subscription acquires the pooled statement, binds the id or NULL, runs the delete in
    // its own transaction and emits the changed-row count. Because id is the primary key, the
    // count is 1 when the id is stored and 0 when it is not.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
        int _argIndex = 1;
        if (notificationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, notificationId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Handed back after endTransaction, also when the delete throws, so the next acquire can
          // reuse it.
          __deleteByIdStatement.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<PushNotification[]> getAll() {
    final String _sql = "SELECT * FROM pushNotification";
    // Acquired once per getAll() call, outside the callable, so every subscription to the same
    // Single reuses this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<PushNotification[]>() {
      @Override
      public PushNotification[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTimeToLive = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToLive");
          // The array is sized from getCount() before the loop, so rows fill slots 0 to n-1 in
          // cursor order. An empty table yields a zero-length array, not an error.
          final PushNotification[] _result = new PushNotification[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final PushNotification _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final long _tmpTimeToLive;
            _tmpTimeToLive = _cursor.getLong(_cursorIndexOfTimeToLive);
            _item = new PushNotification(_tmpId,_tmpChannelId,_tmpTitle,_tmpBody,_tmpThumbnailUrl,_tmpTimeToLive);
            _result[_index] = _item;
            _index ++;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage collected, which keeps it
      // usable for every subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<PushNotification> findById(String notificationId) {
    final String _sql = "SELECT * FROM pushNotification where id = ?";
    // The id is bound here, when findById is called, not when the Single is subscribed. A null id
    // binds NULL, and id = NULL matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationId);
    }
    return Single.fromCallable(new Callable<PushNotification>() {
      @Override
      public PushNotification call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTimeToLive = CursorUtil.getColumnIndexOrThrow(_cursor, "timeToLive");
          final PushNotification _result;
          // Only the first row is read; because id is the primary key, at most one row can match.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final long _tmpTimeToLive;
            _tmpTimeToLive = _cursor.getLong(_cursorIndexOfTimeToLive);
            _result = new PushNotification(_tmpId,_tmpChannelId,_tmpTitle,_tmpBody,_tmpThumbnailUrl,_tmpTimeToLive);
          } else {
            _result = null;
          }
          // A missing row becomes an EmptyResultSetException carrying the SQL text. The Single
          // emits it as an error instead of a null item.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
