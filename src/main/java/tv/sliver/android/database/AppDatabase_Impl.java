/*
 * Sets up the SQLite database behind three tables, user, pushNotification and TfuelTraffic, and
 * checks an existing file against the expected column layout. It also hands out one DAO
 * implementation per table. createOpenHelper wraps a RoomOpenHelper delegate, whose callbacks
 * create, drop, open and validate the schema, in a helper made by the configured factory. onOpen
 * stores the live database in mDatabase and initialises the invalidation tracker built by
 * createInvalidationTracker, which must name the same tables. clearAllTables and every DAO work
 * through this one RoomDatabase instance and its transaction methods.
 */
package tv.sliver.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Created on the first userDao() call and then reused. Because it is volatile, a thread that
   * reads it as non-null outside the lock also sees a fully constructed object.
   */
  private volatile UserDao _userDao;

  /**
   * Filled lazily by pushNotificationDao() in the same way as _userDao.
   */
  private volatile PushNotificationDao _pushNotificationDao;

  /**
   * Filled lazily by tfuelTrafficDao() in the same way as _userDao.
   */
  private volatile TfuelTrafficDao _tfuelTrafficDao;

  /**
   * RoomOpenHelper uses the delegate built here in three ways: it creates the tables on a new
   * file, runs migrations or a destructive rebuild on a version change, and checks the outcome
   * with onValidateSchema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The identity string passed at the end of this constructor is the same one written into
    // room_master_table in createAllTables(). The two must stay equal.
    final SupportSQLiteOpenHelper.Callback _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      // Runs on a new file, and again after dropAllTables when a migration is destructive. IF NOT
      // EXISTS keeps a table that is already present from raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Primitive-backed columns are NOT NULL and object-backed ones nullable. The checks in
        // onValidateSchema() below expect these exact types and null flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `creationTimestamp` INTEGER NOT NULL, `username` TEXT, `avatarUrl` TEXT, `email` TEXT, `password` TEXT, `authType` TEXT, `authTypes` TEXT, `accessToken` TEXT, `isValid` INTEGER NOT NULL, `isDisabled` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `milliThetas` INTEGER NOT NULL, `type` TEXT, `steamTradeUrl` TEXT, `unw` TEXT, `inviteLink` TEXT, `baseCoinCap` INTEGER NOT NULL, `country` TEXT, `tfuel` REAL NOT NULL, `openXacts` INTEGER NOT NULL, `walletAddress` TEXT, `sub` TEXT, `channelXp` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pushNotification` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `body` TEXT, `thumbnailUrl` TEXT, `timeToLive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TfuelTraffic` (`id` INTEGER NOT NULL, `toPeers` INTEGER NOT NULL, `fromPeers` INTEGER NOT NULL, `fromCDN` INTEGER NOT NULL, `peers` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The bookkeeping table holds the identity string, which RoomOpenHelper reads back on
        // later opens to detect a schema that no longer matches.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single row, overwriting the old identity
        // instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76937b67612b3e273e2e28cba0e1538b')");
      }

      // Drops all three tables before any entry of mCallbacks is run, so those entries see a
      // database without them.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // No foreign keys link the three tables, as the empty sets in onValidateSchema show, so
        // the drop order carries no dependency.
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `pushNotification`");
        db.execSQL("DROP TABLE IF EXISTS `TfuelTraffic`");
        // mCallbacks may be null, in which case nothing beyond the drops happens. Its size is read
        // once, so entries added during the loop are not visited.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // The tables already exist at this point, made by createAllTables. Only the registered
      // callbacks are told, and none run when mCallbacks is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // mDatabase is assigned before internalInitInvalidationTracker(db) and the mCallbacks entries
      // run, so all of them observe this db through mDatabase.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step; DBUtil removes FTS sync triggers from db.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each table with what TableInfo.read finds in db, in the order user,
      // pushNotification, TfuelTraffic. It returns at the first mismatch, so later tables go
      // unchecked. The failure message names the table and its model class, then prints the
      // expected and found descriptions one after the other.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity of 24 equals the number of columns put below and in the user CREATE TABLE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(24);
        // The Column arguments are name, SQL type, not-null flag, primary-key position, default
        // value and created-from marker. Here id is TEXT, NOT NULL and the first primary-key
        // column; every other column has position 0. For username below the flag is false,
        // matching its plain TEXT in createAllTables.
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("creationTimestamp", new TableInfo.Column("creationTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsUser.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsUser.put("authType", new TableInfo.Column("authType", "TEXT", false, 0, null, 1));
        _columnsUser.put("authTypes", new TableInfo.Column("authTypes", "TEXT", false, 0, null, 1));
        _columnsUser.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
        _columnsUser.put("isValid", new TableInfo.Column("isValid", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isDisabled", new TableInfo.Column("isDisabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("coins", new TableInfo.Column("coins", "INTEGER", true, 0, null, 1));
        _columnsUser.put("milliThetas", new TableInfo.Column("milliThetas", "INTEGER", true, 0, null, 1));
        _columnsUser.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsUser.put("steamTradeUrl", new TableInfo.Column("steamTradeUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("unw", new TableInfo.Column("unw", "TEXT", false, 0, null, 1));
        _columnsUser.put("inviteLink", new TableInfo.Column("inviteLink", "TEXT", false, 0, null, 1));
        _columnsUser.put("baseCoinCap", new TableInfo.Column("baseCoinCap", "INTEGER", true, 0, null, 1));
        _columnsUser.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        // tfuel is the only REAL column. Its type and NOT NULL flag here must agree with the tfuel
        // column in createAllTables, or validation fails.
        _columnsUser.put("tfuel", new TableInfo.Column("tfuel", "REAL", true, 0, null, 1));
        _columnsUser.put("openXacts", new TableInfo.Column("openXacts", "INTEGER", true, 0, null, 1));
        _columnsUser.put("walletAddress", new TableInfo.Column("walletAddress", "TEXT", false, 0, null, 1));
        _columnsUser.put("sub", new TableInfo.Column("sub", "TEXT", false, 0, null, 1));
        _columnsUser.put("channelXp", new TableInfo.Column("channelXp", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "user");
        // Column names, types, null flags and key positions, plus foreign keys and indices, all
        // take part in the comparison. A renamed, missing or retyped column therefore leads here.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(tv.sliver.android.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPushNotification = new HashMap<String, TableInfo.Column>(6);
        _columnsPushNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPushNotification.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        _columnsPushNotification.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("timeToLive", new TableInfo.Column("timeToLive", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushNotification = new TableInfo("pushNotification", _columnsPushNotification, _foreignKeysPushNotification, _indicesPushNotification);
        final TableInfo _existingPushNotification = TableInfo.read(db, "pushNotification");
        if (! _infoPushNotification.equals(_existingPushNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "pushNotification(tv.sliver.android.models.notifications.PushNotification).\n"
                  + " Expected:\n" + _infoPushNotification + "\n"
                  + " Found:\n" + _existingPushNotification);
        }
        // Every TfuelTraffic column is INTEGER NOT NULL, with id as the first and only primary-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsTfuelTraffic = new HashMap<String, TableInfo.Column>(5);
        _columnsTfuelTraffic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTfuelTraffic.put("toPeers", new TableInfo.Column("toPeers", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("fromPeers", new TableInfo.Column("fromPeers", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("fromCDN", new TableInfo.Column("fromCDN", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("peers", new TableInfo.Column("peers", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTfuelTraffic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTfuelTraffic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTfuelTraffic = new TableInfo("TfuelTraffic", _columnsTfuelTraffic, _foreignKeysTfuelTraffic, _indicesTfuelTraffic);
        final TableInfo _existingTfuelTraffic = TableInfo.read(db, "TfuelTraffic");
        if (! _infoTfuelTraffic.equals(_existingTfuelTraffic)) {
          return new RoomOpenHelper.ValidationResult(false, "TfuelTraffic(tv.sliver.android.models.TfuelTraffic).\n"
                  + " Expected:\n" + _infoTfuelTraffic + "\n"
                  + " Found:\n" + _existingTfuelTraffic);
        }
        // Reached only when all three tables match their expected layout; the message is null on
        // success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "76937b67612b3e273e2e28cba0e1538b", "1873dbc82ac180c52934fa9454b8a35e");
    // The helper gets the file name from config and the RoomOpenHelper above as its callback, so
    // every create, upgrade and open event passes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the same three tables that createAllTables() creates. There are no views or shadow
   * tables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the SQL table names so that writes to those tables reach observers,
    // such as the LiveData built in TfuelTrafficDao_Impl.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","pushNotification","TfuelTraffic");
  }

  /**
   * Empties all three tables inside one transaction, so either every DELETE commits or none does.
   * assertNotMainThread stops a call from the main thread before the database is touched.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `pushNotification`");
      _db.execSQL("DELETE FROM `TfuelTraffic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes succeeded. A FULL checkpoint writes the WAL back into the
      // database file, and the returned cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only after endTransaction() and only when inTransaction() is false. SQLite does
      // not allow VACUUM inside an open transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The outer null check skips locking once the DAO exists. The inner check, under
   * synchronized(this), keeps two threads that both saw null from building two instances, so both
   * get the same object.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same double-checked creation as userDao(), locking on the same database object.
   */
  @Override
  public PushNotificationDao pushNotificationDao() {
    if (_pushNotificationDao != null) {
      return _pushNotificationDao;
    } else {
      synchronized(this) {
        if(_pushNotificationDao == null) {
          _pushNotificationDao = new PushNotificationDao_Impl(this);
        }
        return _pushNotificationDao;
      }
    }
  }

  /**
   * Same double-checked creation as userDao(); the TfuelTrafficDao_Impl built here holds this
   * database as its __db.
   */
  @Override
  public TfuelTrafficDao tfuelTrafficDao() {
    if (_tfuelTrafficDao != null) {
      return _tfuelTrafficDao;
    } else {
      synchronized(this) {
        if(_tfuelTrafficDao == null) {
          _tfuelTrafficDao = new TfuelTrafficDao_Impl(this);
        }
        return _tfuelTrafficDao;
      }
    }
  }
}
