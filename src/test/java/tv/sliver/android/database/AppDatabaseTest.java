/*
 * Each test works on a fresh in-memory AppDatabase, built in setUp and closed in tearDown. Room's
 * executors are replaced so that queries and LiveData updates run inline. LiveData results are
 * read through record, which keeps every emitted value, so a test can check the first emission and
 * then the latest one after each write. The last test builds two on-disk databases itself, one
 * after the other on the same file, to watch the version change and a plain reopen.
 */
package tv.sliver.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.models.ChannelXP;
import tv.sliver.android.models.TfuelTraffic;
import tv.sliver.android.models.User;
import tv.sliver.android.models.UserSub;
import tv.sliver.android.models.notifications.PushNotification;

/**
 * The Room database through its DAOs on real SQLite, built like AppModule builds it (destructive
 * fallback): in memory, and on disk for the version change.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private AppDatabase db;

  @Before
  public void setUp() {
    // Room's background work and LiveData posts run inline on the calling thread.
    ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
      @Override
      public void executeOnDiskIO(Runnable runnable) {
        runnable.run();
      }

      @Override
      public void postToMainThread(Runnable runnable) {
        runnable.run();
      }

      @Override
      public boolean isMainThread() {
        // LiveData.observeForever asserts the main thread through this check, so it must answer
        // truthfully; Robolectric runs the tests on the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
      }
    });
    // allowMainThreadQueries lets the DAO calls below run directly on the test thread.
    db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class)
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build();
  }

  @After
  public void tearDown() {
    db.close();
    // Restoring the default executor keeps the inline one from leaking into other tests.
    ArchTaskExecutor.getInstance().setDelegate(null);
  }

  private static <T> List<T> record(LiveData<T> liveData) {
    final List<T> values = new ArrayList<>();
    // With inline executors the first value arrives during observeForever, and each later write
    // appends one more value.
    liveData.observeForever(values::add);
    return values;
  }

  private static <T> T last(List<T> values) {
    return values.get(values.size() - 1);
  }

  private static User user(String id, String username, List<String> authTypes, UserSub sub, ChannelXP xp) {
    // Builds a User from positional fields. The assertions read back the timestamp, email, auth
    // types, flags, 7 coins, 123_456_789_012 milli-thetas, 12.5 tfuel, the streamer type, the sub
    // and the channel XP. The milli-theta value is past Int range, so the column must hold a long.
    return new User(id, 1_600_000_000_000L, username, "https://avatar", "a@b.c", null, User.Companion.getSTEAM(),
        authTypes, "token", true, false, 7, 123_456_789_012L, User.Companion.getTYPE_STREAMER(), null, null,
        null, 9, "FR", 12.5f, 2, "0xabc", sub, xp);
  }

  @Test
  public void userIsStoredWithConvertedColumnsReplacedAndDeleted() {
    List<User> seen = record(db.getUserDao().getUser());
    // Before any insert, the user query emits one null.
    assertEquals(Arrays.asList((User) null), seen);

    UserSub sub = new UserSub("sub1", "channel1", "user1", 3, UserSub.STATUS_ACTIVE, null, 1_700_000_000_000L, true);
    ChannelXP xp = new ChannelXP("xp1", "user1", "channel1", 250, 4, 50, false);
    // The list, the UserSub and the ChannelXP are stored in converted columns; the equality checks
    // below show they come back whole.
    db.userDao().insert(user("user1", "name", Arrays.asList("steam", "twitch"), sub, xp));

    User stored = last(seen);
    assertEquals("user1", stored.getId());
    assertEquals(1_600_000_000_000L, stored.getCreationTimestamp());
    assertEquals("a@b.c", stored.getEmail());
    assertEquals(Arrays.asList("steam", "twitch"), stored.getAuthTypes());
    assertTrue(stored.isValid());
    assertFalse(stored.isDisabled());
    assertEquals(7, stored.getCoins());
    assertEquals(123_456_789_012L, stored.getMilliThetas());
    assertEquals(12.5f, stored.getTfuel(), 0f);
    assertEquals("streamer", stored.getType());
    assertNull(stored.getSteamTradeUrl());
    assertEquals(sub, stored.getSub());
    assertEquals(xp, stored.getChannelXp());

    // Same id: the row is replaced, and null converted columns come back null.
    db.userDao().insert(user("user1", "renamed", null, null, null));
    User replaced = last(seen);
    assertEquals("renamed", replaced.getUsername());
    assertNull(replaced.getAuthTypes());
    assertNull(replaced.getSub());
    assertNull(replaced.getChannelXp());

    db.userDao().delete();
    assertNull(last(seen));
  }

  @Test
  public void pushNotificationsCountDownAsTheyAreReadOrDismissed() {
    PushNotificationDao dao = db.getPushNotificationDao();
    dao.insert(new PushNotification("n1", "channelA", "t1", "b1", "https://thumb", 60));
    dao.insert(new PushNotification("n2", "channelA", "t2", null, null, 86400));
    dao.insert(new PushNotification("n3", "channelB", "t3", "b3", null, 86400));
    dao.insert(new PushNotification("n3", "channelB", "t3 again", "b3", null, 86400));
    // n3 was inserted twice with the same id, yet only three rows remain: the second insert
    // replaced the first, as its title shows.
    assertEquals(3, dao.getAll().blockingGet().length);

    assertEquals(new PushNotification("n1", "channelA", "t1", "b1", "https://thumb", 60),
        dao.findById("n1").blockingGet());
    assertNull(dao.findById("n2").blockingGet().getBody());
    assertEquals("t3 again", dao.findById("n3").blockingGet().getTitle());

    // Opening one marks it read and dismissing one drops it: both leave the stored (unread) set.
    assertEquals(1, (int) dao.setPushNotificationReadForId("n1").blockingGet());
    // Each call returns the number of rows it changed: 1 the first time, and 0 once n3 is already
    // gone.
    assertEquals(1, (int) dao.deleteDismissedNotification("n3").blockingGet());
    assertEquals(0, (int) dao.deleteDismissedNotification("n3").blockingGet());
    PushNotification[] unread = dao.getPushNotifications().blockingGet();
    assertEquals(1, unread.length);
    assertEquals("n2", unread[0].getId());

    // Once n1 has been read it is no longer found, and a Single that finds no row fails with
    // EmptyResultSetException.
    dao.findById("n1").test().assertError(EmptyResultSetException.class);
  }

  @Test
  public void tfuelTrafficKeepsOneRowPerIdAndIsCleared() {
    TfuelTrafficDao dao = db.tfuelTrafficDao();
    List<TfuelTraffic> seen = record(dao.getTfuelTraffic());
    dao.insert(new TfuelTraffic(0, 10, 20, 30, 1));
    // The same id 0 replaces the row, and 5_000_000_000 is past Int range, so it must come back
    // intact as a long.
    dao.insert(new TfuelTraffic(0, 5_000_000_000L, 21, 31, 2));
    assertEquals(new TfuelTraffic(0, 5_000_000_000L, 21, 31, 2), last(seen));

    dao.delete();
    assertNull(last(seen));
  }

  @Test
  public void clearAllTablesEmptiesEveryTable() {
    db.userDao().insert(user("user1", "name", null, null, null));
    db.pushNotificationDao().insert(new PushNotification("n1", "channelA", null, null, null, 60));
    db.tfuelTrafficDao().insert(new TfuelTraffic(0, 1, 2, 3, 4));

    db.clearAllTables();

    // A fresh observer's first emission shows each table is empty.
    assertNull(last(record(db.userDao().getUser())));
    assertEquals(0, db.pushNotificationDao().getAll().blockingGet().length);
    assertNull(last(record(db.tfuelTrafficDao().getTraffic())));
  }

  @Test
  public void onDiskDatabaseOfAnOlderVersionIsRecreatedAndThenKept() {
    File file = context.getDatabasePath("sliver-tv-db");
    file.getParentFile().mkdirs();
    // Writes the file with plain SQLite: a pushNotification table of only two columns, one row,
    // and user version 11, with no migration registered for it.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
    old.execSQL("CREATE TABLE pushNotification (id TEXT PRIMARY KEY, channelId TEXT)");
    old.execSQL("INSERT INTO pushNotification VALUES ('old', 'channelA')");
    old.setVersion(11);
    old.close();

    // The app's database refuses main-thread queries, so the work runs on an io thread.
    final AppDatabase upgraded = Room.databaseBuilder(context, AppDatabase.class, "sliver-tv-db")
        .fallbackToDestructiveMigration()
        .build();
    // Room finds no migration path from that version, so the destructive fallback drops the old
    // table and its 'old' row, and the table comes back empty.
    assertEquals(0, upgraded.pushNotificationDao().getAll().subscribeOn(Schedulers.io()).blockingGet().length);
    Completable.fromAction(() -> upgraded.pushNotificationDao()
            .insert(new PushNotification("n1", "channelA", "t", null, null, 60)))
        .subscribeOn(Schedulers.io())
        .blockingAwait();
    upgraded.close();

    AppDatabase reopened = Room.databaseBuilder(context, AppDatabase.class, "sliver-tv-db")
        .fallbackToDestructiveMigration()
        .build();
    // On this reopen the version already matches, so nothing is dropped and the row written before
    // is still there.
    PushNotification[] kept = reopened.pushNotificationDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    assertEquals(1, kept.length);
    assertEquals("n1", kept[0].getId());
    reopened.close();
  }
}
