/*
 * Stores User records in the SQLite table `user` through Room and reads the first row back as
 * observable data. The constructor builds two reusable statements on the shared database. One is
 * an insert-or-replace whose 24 placeholders are bound from the entity's getters in column order.
 * The other is a delete of every row. getUser hands the invalidation tracker a query callback, so
 * the returned LiveData re-runs it whenever the `user` table changes. insert and delete each wrap
 * their single statement in a transaction. The auth-type list, the subscription and the channel XP
 * are stored as JSON text through one Converters instance, in both directions.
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

import java.util.List;
import java.util.concurrent.Callable;

import tv.sliver.android.models.ChannelXP;
import tv.sliver.android.models.User;
import tv.sliver.android.models.UserSub;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * Shared by both statements, the insert and delete transactions, and the invalidation tracker
   * behind getUser, so every operation here runs on the same database.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert. Its column list and its bind indices must stay in the same order, and
   * the read side in getUser must name the same columns.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * One converter handles both writing (listToJson, userSubToJson, channelXpToJson) and reading
   * (jsonToStringList, jsonToUserSub, jsonToChannelXp). The two directions must agree on format,
   * or rows written here will not read back.
   */
  private final Converters __converters = new Converters();

  /**
   * Prepared once and handed out through acquire/release in delete, so the compiled DELETE is not
   * rebuilt on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a unique or primary
    // key before inserting the new one, so a repeated insert of the same key overwrites instead of
    // failing.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes column n of this list. For example, `email` is the fifth column and
        // is bound at index 5 below. A new column needs a new placeholder, a bind call at the
        // matching index, and a read in getUser.
        return "INSERT OR REPLACE INTO `user` (`id`,`creationTimestamp`,`username`,`avatarUrl`,`email`,`password`,`authType`,`authTypes`,`accessToken`,`isValid`,`isDisabled`,`coins`,`milliThetas`,`type`,`steamTradeUrl`,`unw`,`inviteLink`,`baseCoinCap`,`country`,`tfuel`,`openXacts`,`walletAddress`,`sub`,`channelXp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User entity) {
        // Each nullable string column is checked first, and a null value is written as SQL NULL so
        // it reads back as null through getString.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
        // Primitive values such as the timestamp, coins and milliThetas are bound directly, with
        // no null branch.
        stmt.bindLong(2, entity.getCreationTimestamp());
        if (entity.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getUsername());
        }
        if (entity.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getAvatarUrl());
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getEmail());
        }
        if (entity.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getPassword());
        }
        if (entity.getAuthType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getAuthType());
        }
        final String _tmp;
        // The auth-type list is stored as JSON text. If the converter returns null, the column
        // becomes SQL NULL.
        _tmp = __converters.listToJson(entity.getAuthTypes());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (entity.getAccessToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.getAccessToken());
        }
        final int _tmp_1;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. getUser reverses
        // this by testing for nonzero.
        _tmp_1 = entity.isValid() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isDisabled() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, entity.getCoins());
        stmt.bindLong(13, entity.getMilliThetas());
        if (entity.getType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getType());
        }
        if (entity.getSteamTradeUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.getSteamTradeUrl());
        }
        if (entity.getUnw() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getUnw());
        }
        if (entity.getInviteLink() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.getInviteLink());
        }
        stmt.bindLong(18, entity.getBaseCoinCap());
        if (entity.getCountry() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.getCountry());
        }
        // tfuel is bound as a double, but getUser reads it back with getFloat into a float, so the
        // stored value is narrowed on read.
        stmt.bindDouble(20, entity.getTfuel());
        stmt.bindLong(21, entity.getOpenXacts());
        if (entity.getWalletAddress() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.getWalletAddress());
        }
        final String _tmp_3;
        // The subscription and channel XP objects are serialized to JSON like authTypes. A null
        // JSON result leaves the column NULL.
        _tmp_3 = __converters.userSubToJson(entity.getSub());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.channelXpToJson(entity.getChannelXp());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
      }
    };
    // Has no WHERE clause, so each delete call empties the whole table.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  @Override
  public LiveData<User> getUser() {
    // Has no WHERE or ORDER BY clause and takes zero bound arguments. Which row comes back first,
    // when there are several, is left to SQLite.
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the `user` table and runs outside a transaction (the false flag). The callable
    // re-executes on each invalidation while the LiveData is observed, so every insert or delete
    // refreshes observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The cursor is closed in the finally block below, even if a converter throws while the
        // row is being mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. getColumnIndexOrThrow throws if a
          // named column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "authType");
          final int _cursorIndexOfAuthTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "authTypes");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
          final int _cursorIndexOfIsDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isDisabled");
          final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
          final int _cursorIndexOfMilliThetas = CursorUtil.getColumnIndexOrThrow(_cursor, "milliThetas");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSteamTradeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "steamTradeUrl");
          final int _cursorIndexOfUnw = CursorUtil.getColumnIndexOrThrow(_cursor, "unw");
          final int _cursorIndexOfInviteLink = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteLink");
          final int _cursorIndexOfBaseCoinCap = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCoinCap");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfTfuel = CursorUtil.getColumnIndexOrThrow(_cursor, "tfuel");
          final int _cursorIndexOfOpenXacts = CursorUtil.getColumnIndexOrThrow(_cursor, "openXacts");
          final int _cursorIndexOfWalletAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "walletAddress");
          final int _cursorIndexOfSub = CursorUtil.getColumnIndexOrThrow(_cursor, "sub");
          final int _cursorIndexOfChannelXp = CursorUtil.getColumnIndexOrThrow(_cursor, "channelXp");
          final User _result;
          // An empty table yields a null User. Only the first row is mapped, even if several
          // exist.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpPassword;
            _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            final String _tmpAuthType;
            _tmpAuthType = _cursor.getString(_cursorIndexOfAuthType);
            final List<String> _tmpAuthTypes;
            final String _tmp;
            // A NULL column comes back from getString as null and is passed to the converter
            // unchanged. What the list becomes in that case depends on jsonToStringList.
            _tmp = _cursor.getString(_cursorIndexOfAuthTypes);
            _tmpAuthTypes = __converters.jsonToStringList(_tmp);
            final String _tmpAccessToken;
            _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            final boolean _tmpIsValid;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsValid);
            // Any nonzero integer reads as true. For example, a stored 1 gives true and a stored 0
            // gives false.
            _tmpIsValid = _tmp_1 != 0;
            final boolean _tmpIsDisabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDisabled);
            _tmpIsDisabled = _tmp_2 != 0;
            final int _tmpCoins;
            _tmpCoins = _cursor.getInt(_cursorIndexOfCoins);
            final long _tmpMilliThetas;
            _tmpMilliThetas = _cursor.getLong(_cursorIndexOfMilliThetas);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpSteamTradeUrl;
            _tmpSteamTradeUrl = _cursor.getString(_cursorIndexOfSteamTradeUrl);
            final String _tmpUnw;
            _tmpUnw = _cursor.getString(_cursorIndexOfUnw);
            final String _tmpInviteLink;
            _tmpInviteLink = _cursor.getString(_cursorIndexOfInviteLink);
            final int _tmpBaseCoinCap;
            _tmpBaseCoinCap = _cursor.getInt(_cursorIndexOfBaseCoinCap);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            final float _tmpTfuel;
            _tmpTfuel = _cursor.getFloat(_cursorIndexOfTfuel);
            final int _tmpOpenXacts;
            _tmpOpenXacts = _cursor.getInt(_cursorIndexOfOpenXacts);
            final String _tmpWalletAddress;
            _tmpWalletAddress = _cursor.getString(_cursorIndexOfWalletAddress);
            final UserSub _tmpSub;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSub);
            _tmpSub = __converters.jsonToUserSub(_tmp_3);
            final ChannelXP _tmpChannelXp;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfChannelXp);
            _tmpChannelXp = __converters.jsonToChannelXp(_tmp_4);
            // Arguments follow the User constructor's parameter order, which matches the column
            // order used for the insert.
            _result = new User(_tmpId,_tmpCreationTimestamp,_tmpUsername,_tmpAvatarUrl,_tmpEmail,_tmpPassword,_tmpAuthType,_tmpAuthTypes,_tmpAccessToken,_tmpIsValid,_tmpIsDisabled,_tmpCoins,_tmpMilliThetas,_tmpType,_tmpSteamTradeUrl,_tmpUnw,_tmpInviteLink,_tmpBaseCoinCap,_tmpCountry,_tmpTfuel,_tmpOpenXacts,_tmpWalletAddress,_tmpSub,_tmpChannelXp);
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
        // Returns the pooled query object to Room when this callable is finalized, because the
        // same statement is reused by every re-run of call().
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final User users) {
    // Rejects calling this blocking method from inside a suspending (coroutine) transaction on the
    // same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert does not throw. Otherwise
      // endTransaction in the finally block rolls the insert back.
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released only after
    // endTransaction, so it returns to the shared slot whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is discarded here. An already-empty table is not
      // an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
