package tv.sliver.android.database;

import a.t.a.f_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.b_2;
import androidx.room.i;
import androidx.room.l;
import androidx.room.q;
import androidx.room.t.c_2;

import java.util.concurrent.Callable;

import tv.sliver.android.models.TfuelTraffic;

/**
 * Stores TfuelTraffic rows. OR REPLACE on id lets callers keep a single row by reusing one id.
 */
public final class TfuelTrafficDao_Impl implements TfuelTrafficDao {
  private final i __db;

  private final b_2<TfuelTraffic> __insertionAdapterOfTfuelTraffic;

  private final q __deleteAllStatement;

  public TfuelTrafficDao_Impl(i __db) {
    this.__db = __db;
    this.__insertionAdapterOfTfuelTraffic = new b_2<TfuelTraffic>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `TfuelTraffic` (`id`,`toPeers`,`fromPeers`,`fromCDN`,`peers`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, TfuelTraffic value) {
        stmt.p(1, value.getId());
        stmt.p(2, value.getToPeers());
        stmt.p(3, value.getFromPeers());
        stmt.p(4, value.getFromCDN());
        stmt.p(5, value.getPeers());
      }
    };
    this.__deleteAllStatement = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM TfuelTraffic";
        return _query;
      }
    };
  }

  @Override
  public void insert(TfuelTraffic fuelTraffic) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfTfuelTraffic.h(fuelTraffic);
      __db.q();
    } finally {
      __db.h();
    }
  }

  /**
   * The statement is acquired before the transaction opens and handed back after h(), including on
   * failure.
   */
  @Override
  public void delete() {
    __db.b();
    final f_2 _stmt = __deleteAllStatement.a();
    __db.c();
    try {
      _stmt.g();
      __db.q();
    } finally {
      __db.h();
      __deleteAllStatement.f(_stmt);
    }
  }

  /**
   * Returns null when the table is empty. Otherwise only the first row is read, and with no ORDER
   * BY that is whichever row SQLite yields first.
   */
  @Override
  public LiveData<TfuelTraffic> getTraffic() {
    // SQLite table names are case-insensitive, so tfuelTraffic here refers to the TfuelTraffic
    // table.
    final String _sql = "SELECT * FROM tfuelTraffic";
    final l _statement = l.i(_sql, 0);
    return __db.getInvalidationTracker().d(new String[]{"tfuelTraffic"}, false, new Callable<TfuelTraffic>() {
      @Override
      public TfuelTraffic call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b_2.b(_cursor, "id");
          final int _cursorIndexOfToPeers = androidx.room.t.b_2.b(_cursor, "toPeers");
          final int _cursorIndexOfFromPeers = androidx.room.t.b_2.b(_cursor, "fromPeers");
          final int _cursorIndexOfFromCDN = androidx.room.t.b_2.b(_cursor, "fromCDN");
          final int _cursorIndexOfPeers = androidx.room.t.b_2.b(_cursor, "peers");
          final TfuelTraffic _result;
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

      @Override
      protected void finalize() {
        _statement.n();
      }
    });
  }
}
