package tv.sliver.android.database;

import androidx.room.f_2;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database with three tables (user, pushNotification, TfuelTraffic). Each DAO is created once per
 * instance, on first request.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile UserDao _userDao;

  private volatile PushNotificationDao _pushNotificationDao;

  private volatile TfuelTrafficDao _tfuelTrafficDao;

  @Override
  protected a.t.a.c_2 g(androidx.room.a_2 config) {
    // The identity string passed at the end of this constructor is the same one written into
    // room_master_table in a(). The two must stay equal.
    final k _openHelper = new k(config, new k.a_2(12) {
      @Override
      public void a(a.t.a.b_2 db) {
        // Primitive-backed columns are NOT NULL and object-backed ones nullable. The checks in g()
        // below expect these exact types and null flags.
        db.e("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `creationTimestamp` INTEGER NOT NULL, `username` TEXT, `avatarUrl` TEXT, `email` TEXT, `password` TEXT, `authType` TEXT, `authTypes` TEXT, `accessToken` TEXT, `isValid` INTEGER NOT NULL, `isDisabled` INTEGER NOT NULL, `coins` INTEGER NOT NULL, `milliThetas` INTEGER NOT NULL, `type` TEXT, `steamTradeUrl` TEXT, `unw` TEXT, `inviteLink` TEXT, `baseCoinCap` INTEGER NOT NULL, `country` TEXT, `tfuel` REAL NOT NULL, `openXacts` INTEGER NOT NULL, `walletAddress` TEXT, `sub` TEXT, `channelXp` TEXT, PRIMARY KEY(`id`))");
        db.e("CREATE TABLE IF NOT EXISTS `pushNotification` (`id` TEXT NOT NULL, `channelId` TEXT NOT NULL, `title` TEXT, `body` TEXT, `thumbnailUrl` TEXT, `timeToLive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.e("CREATE TABLE IF NOT EXISTS `TfuelTraffic` (`id` INTEGER NOT NULL, `toPeers` INTEGER NOT NULL, `fromPeers` INTEGER NOT NULL, `fromCDN` INTEGER NOT NULL, `peers` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps exactly one row here. Rerunning it overwrites the
        // stored hash instead of adding rows.
        db.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76937b67612b3e273e2e28cba0e1538b')");
      }

      // Drops all three tables before any entry of h is run, so those entries see a database
      // without them.
      @Override
      public void b(a.t.a.b_2 db) {
        db.e("DROP TABLE IF EXISTS `user`");
        db.e("DROP TABLE IF EXISTS `pushNotification`");
        db.e("DROP TABLE IF EXISTS `TfuelTraffic`");
        // h may be null, in which case nothing beyond the drops happens. Its size is read once, so
        // entries added during the loop are not visited.
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(a.t.a.b_2 db) {
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      // a_5 is assigned before l(db) and the h entries run, so all of them observe this db through
      // a_5.
      @Override
      public void d(a.t.a.b_2 db) {
        AppDatabase_Impl.this.a_5 = db;
        AppDatabase_Impl.this.l(db);
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(a.t.a.b_2 db) {
        androidx.room.t.c_2.a(db);
      }

      // Compares each expected table with what is on disk and returns at the first mismatch. Later
      // tables are then not checked. The message names the table and the model class and shows
      // expected and found layouts.
      @Override
      protected k.b_2 g(a.t.a.b_2 db) {
        // Map capacity equals the column count: 24 here, 6 and 5 below. Only id is marked as
        // primary key, at position 1.
        final HashMap<String, androidx.room.t.f_2.a_2> _columnsUser = new HashMap<String, androidx.room.t.f_2.a_2>(24);
        _columnsUser.put("id", new androidx.room.t.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsUser.put("creationTimestamp", new androidx.room.t.f_2.a_2("creationTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("username", new androidx.room.t.f_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsUser.put("avatarUrl", new androidx.room.t.f_2.a_2("avatarUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new androidx.room.t.f_2.a_2("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("password", new androidx.room.t.f_2.a_2("password", "TEXT", false, 0, null, 1));
        _columnsUser.put("authType", new androidx.room.t.f_2.a_2("authType", "TEXT", false, 0, null, 1));
        _columnsUser.put("authTypes", new androidx.room.t.f_2.a_2("authTypes", "TEXT", false, 0, null, 1));
        _columnsUser.put("accessToken", new androidx.room.t.f_2.a_2("accessToken", "TEXT", false, 0, null, 1));
        _columnsUser.put("isValid", new androidx.room.t.f_2.a_2("isValid", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isDisabled", new androidx.room.t.f_2.a_2("isDisabled", "INTEGER", true, 0, null, 1));
        _columnsUser.put("coins", new androidx.room.t.f_2.a_2("coins", "INTEGER", true, 0, null, 1));
        _columnsUser.put("milliThetas", new androidx.room.t.f_2.a_2("milliThetas", "INTEGER", true, 0, null, 1));
        _columnsUser.put("type", new androidx.room.t.f_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsUser.put("steamTradeUrl", new androidx.room.t.f_2.a_2("steamTradeUrl", "TEXT", false, 0, null, 1));
        _columnsUser.put("unw", new androidx.room.t.f_2.a_2("unw", "TEXT", false, 0, null, 1));
        _columnsUser.put("inviteLink", new androidx.room.t.f_2.a_2("inviteLink", "TEXT", false, 0, null, 1));
        _columnsUser.put("baseCoinCap", new androidx.room.t.f_2.a_2("baseCoinCap", "INTEGER", true, 0, null, 1));
        _columnsUser.put("country", new androidx.room.t.f_2.a_2("country", "TEXT", false, 0, null, 1));
        _columnsUser.put("tfuel", new androidx.room.t.f_2.a_2("tfuel", "REAL", true, 0, null, 1));
        _columnsUser.put("openXacts", new androidx.room.t.f_2.a_2("openXacts", "INTEGER", true, 0, null, 1));
        _columnsUser.put("walletAddress", new androidx.room.t.f_2.a_2("walletAddress", "TEXT", false, 0, null, 1));
        _columnsUser.put("sub", new androidx.room.t.f_2.a_2("sub", "TEXT", false, 0, null, 1));
        _columnsUser.put("channelXp", new androidx.room.t.f_2.a_2("channelXp", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are declared. An existing index on disk would make this table
        // compare unequal.
        final HashSet<androidx.room.t.f_2.b_2> _foreignKeysUser = new HashSet<androidx.room.t.f_2.b_2>(0);
        final HashSet<androidx.room.t.f_2.d_2> _indicesUser = new HashSet<androidx.room.t.f_2.d_2>(0);
        final androidx.room.t.f_2 _infoUser = new androidx.room.t.f_2("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final androidx.room.t.f_2 _existingUser = androidx.room.t.f_2.a(db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new k.b_2(false, "user(tv.sliver.android.models.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, androidx.room.t.f_2.a_2> _columnsPushNotification = new HashMap<String, androidx.room.t.f_2.a_2>(6);
        _columnsPushNotification.put("id", new androidx.room.t.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsPushNotification.put("channelId", new androidx.room.t.f_2.a_2("channelId", "TEXT", true, 0, null, 1));
        _columnsPushNotification.put("title", new androidx.room.t.f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("body", new androidx.room.t.f_2.a_2("body", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("thumbnailUrl", new androidx.room.t.f_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsPushNotification.put("timeToLive", new androidx.room.t.f_2.a_2("timeToLive", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b_2> _foreignKeysPushNotification = new HashSet<androidx.room.t.f_2.b_2>(0);
        final HashSet<androidx.room.t.f_2.d_2> _indicesPushNotification = new HashSet<androidx.room.t.f_2.d_2>(0);
        final androidx.room.t.f_2 _infoPushNotification = new androidx.room.t.f_2("pushNotification", _columnsPushNotification, _foreignKeysPushNotification, _indicesPushNotification);
        final androidx.room.t.f_2 _existingPushNotification = androidx.room.t.f_2.a(db, "pushNotification");
        if (! _infoPushNotification.equals(_existingPushNotification)) {
          return new k.b_2(false, "pushNotification(tv.sliver.android.models.notifications.PushNotification).\n"
                  + " Expected:\n" + _infoPushNotification + "\n"
                  + " Found:\n" + _existingPushNotification);
        }
        final HashMap<String, androidx.room.t.f_2.a_2> _columnsTfuelTraffic = new HashMap<String, androidx.room.t.f_2.a_2>(5);
        _columnsTfuelTraffic.put("id", new androidx.room.t.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTfuelTraffic.put("toPeers", new androidx.room.t.f_2.a_2("toPeers", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("fromPeers", new androidx.room.t.f_2.a_2("fromPeers", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("fromCDN", new androidx.room.t.f_2.a_2("fromCDN", "INTEGER", true, 0, null, 1));
        _columnsTfuelTraffic.put("peers", new androidx.room.t.f_2.a_2("peers", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.t.f_2.b_2> _foreignKeysTfuelTraffic = new HashSet<androidx.room.t.f_2.b_2>(0);
        final HashSet<androidx.room.t.f_2.d_2> _indicesTfuelTraffic = new HashSet<androidx.room.t.f_2.d_2>(0);
        final androidx.room.t.f_2 _infoTfuelTraffic = new androidx.room.t.f_2("TfuelTraffic", _columnsTfuelTraffic, _foreignKeysTfuelTraffic, _indicesTfuelTraffic);
        final androidx.room.t.f_2 _existingTfuelTraffic = androidx.room.t.f_2.a(db, "TfuelTraffic");
        if (! _infoTfuelTraffic.equals(_existingTfuelTraffic)) {
          return new k.b_2(false, "TfuelTraffic(tv.sliver.android.models.TfuelTraffic).\n"
                  + " Expected:\n" + _infoTfuelTraffic + "\n"
                  + " Found:\n" + _existingTfuelTraffic);
        }
        return new k.b_2(true, null);
      }

      @Override
      public void e(a.t.a.b_2 db) {
      }
    }, "76937b67612b3e273e2e28cba0e1538b", "1873dbc82ac180c52934fa9454b8a35e");
    final a.t.a.c_2.b_2 _sqliteConfig = a.t.a.c_2.b_2.a(config.b).c(config.c).b(_openHelper).a();
    final a.t.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the same three tables that a() creates. There are no views or shadow tables.
   */
  @Override
  protected f_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "user","pushNotification","TfuelTraffic");
  }

  /**
   * Empties every table in one transaction. The finally block runs even if a DELETE throws.
   */
  @Override
  public void d() {
    super.a();
    final a.t.a.b_2 _db = super.getOpenHelper().u();
    try {
      super.c();
      _db.e("DELETE FROM `user`");
      _db.e("DELETE FROM `pushNotification`");
      _db.e("DELETE FROM `TfuelTraffic`");
      super.q();
    } finally {
      super.h();
      _db.v("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only after h() and only when D() is false. SQLite does not allow VACUUM inside
      // an open transaction.
      if (!_db.D()) {
        _db.e("VACUUM");
      }
    }
  }

  /**
   * Double-checked creation. The field is volatile so that a thread skipping the lock sees a fully
   * built DAO. Locking on this yields one instance per database.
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
