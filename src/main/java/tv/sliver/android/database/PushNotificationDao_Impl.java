package tv.sliver.android.database;

import a.t.a.f_2;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.b_2;
import androidx.room.i;
import androidx.room.l;
import androidx.room.n;
import androidx.room.q;
import androidx.room.t.c_2;

import d.a.u;

import java.util.concurrent.Callable;

import tv.sliver.android.models.notifications.PushNotification;

/**
 * Reads and writes PushNotification rows through fixed SQL statements built once in the
 * constructor.
 */
public final class PushNotificationDao_Impl implements PushNotificationDao {
  private final i __db;

  private final b_2<PushNotification> __insertionAdapterOfPushNotification;

  private final q __deleteByIdStatement;

  private final q __deleteByChannelIdStatement;

  public PushNotificationDao_Impl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNotification = new b_2<PushNotification>(__db) {
      @Override
      public String d() {
        // OR REPLACE makes an insert with an existing id replace that row. A null id or channelId
        // still fails, because those columns are NOT NULL with no default, so SQLite aborts.
        return "INSERT OR REPLACE INTO `pushNotification` (`id`,`channelId`,`title`,`body`,`thumbnailUrl`,`timeToLive`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, PushNotification value) {
        if (value.getId() == null) {
          stmt.C(1);
        } else {
          stmt.f(1, value.getId());
        }
        if (value.getChannelId() == null) {
          stmt.C(2);
        } else {
          stmt.f(2, value.getChannelId());
        }
        if (value.getTitle() == null) {
          stmt.C(3);
        } else {
          stmt.f(3, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.C(4);
        } else {
          stmt.f(4, value.getBody());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.C(5);
        } else {
          stmt.f(5, value.getThumbnailUrl());
        }
        // timeToLive comes from a primitive and is always bound, never null.
        stmt.p(6, value.getTimeToLive());
      }
    };
    this.__deleteByIdStatement = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM pushNotification WHERE id = ?";
        return _query;
      }
    };
    this.__deleteByChannelIdStatement = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM pushNotification WHERE channelId = ?";
        return _query;
      }
    };
  }

  /**
   * q() is reached only if the insert did not throw. h() always runs.
   */
  @Override
  public void insert(PushNotification notification) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfPushNotification.h(notification);
      __db.q();
    } finally {
      __db.h();
    }
  }

  /**
   * The statement is acquired and bound inside call(), so nothing touches the database until the
   * Callable runs. A null id binds NULL, and "id = NULL" matches no row.
   */
  @Override
  public u<Integer> deleteById(final String notificationId) {
    return u.g(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final f_2 _stmt = __deleteByIdStatement.a();
        int _argIndex = 1;
        if (notificationId == null) {
          _stmt.C(_argIndex);
        } else {
          _stmt.f(_argIndex, notificationId);
        }
        __db.c();
        try {
          final Integer _result = _stmt.g();
          __db.q();
          return _result;
        } finally {
          __db.h();
          __deleteByIdStatement.f(_stmt);
        }
      }
    });
  }

  @Override
  public u<PushNotification[]> getAll() {
    final String _sql = "SELECT * FROM pushNotification";
    final l _statement = l.i(_sql, 0);
    return n.a(new Callable<PushNotification[]>() {
      @Override
      public PushNotification[] call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.b(_cursor, "id");
          final int _cursorIndexOfChannelId = androidx.room.t.b_2.b(_cursor, "channelId");
          final int _cursorIndexOfTitle = androidx.room.t.b_2.b(_cursor, "title");
          final int _cursorIndexOfBody = androidx.room.t.b_2.b(_cursor, "body");
          final int _cursorIndexOfThumbnailUrl = androidx.room.t.b_2.b(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTimeToLive = androidx.room.t.b_2.b(_cursor, "timeToLive");
          // The array is sized from the row count, so an empty table yields a zero-length array,
          // not null.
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

      // The statement is released only when the Callable is garbage-collected. This lets the same
      // Callable run more than once.
      @Override
      protected void finalize() {
        _statement.n();
      }
    });
  }

  /**
   * The argument is bound when findById is called, not when the query runs. Since id is the
   * primary key, at most one row matches.
   */
  @Override
  public u<PushNotification> findById(String notificationId) {
    final String _sql = "SELECT * FROM pushNotification where id = ?";
    final l _statement = l.i(_sql, 1);
    int _argIndex = 1;
    if (notificationId == null) {
      _statement.C(_argIndex);
    } else {
      _statement.f(_argIndex, notificationId);
    }
    return n.a(new Callable<PushNotification>() {
      @Override
      public PushNotification call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.b(_cursor, "id");
          final int _cursorIndexOfChannelId = androidx.room.t.b_2.b(_cursor, "channelId");
          final int _cursorIndexOfTitle = androidx.room.t.b_2.b(_cursor, "title");
          final int _cursorIndexOfBody = androidx.room.t.b_2.b(_cursor, "body");
          final int _cursorIndexOfThumbnailUrl = androidx.room.t.b_2.b(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTimeToLive = androidx.room.t.b_2.b(_cursor, "timeToLive");
          final PushNotification _result;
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
          // No match, including a null id, surfaces as EmptyResultSetException rather than a null
          // value.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.n();
      }
    });
  }
}
