/*
 * Posts pushed notifications through NotificationDisplay into an in-memory Room database and
 * inspects the PendingIntents attached to them. A single notification is posted under its id's
 * hashCode, opens MainActivity on a tap, and reaches the delete receiver on dismissal, carrying
 * the notification id both ways. When a second notification arrives on a channel that already has
 * a stored one, a group summary is posted under the channel's hashCode. That summary's dismissal
 * names the channel in the intent's action.
 */
package tv.sliver.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.room.Room;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.notifications.PushNotification;
import tv.sliver.android.utils.UserPreferences;

/** A pushed notification as NotificationDisplay posts it: where a tap and a dismissal go. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDisplayTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Main-thread queries are allowed because the test inserts rows directly on the test thread.
   */
  private final AppDatabase database =
      Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();

  @After
  public void tearDown() {
    // Resetting the RxJava plugins removes the io scheduler override set in the second test, so it
    // cannot leak into other tests.
    RxJavaPlugins.reset();
    database.close();
  }

  @Test
  public void tapOpensTheMainScreenAndDismissalReachesTheDeleteReceiver() {
    PushNotification pushed = new PushNotification("ntf_1", "daily_rewards", "Bonus", "Come back", null, 60);

    NotificationDisplay.INSTANCE.show(context, new UserPreferences(context), database, pushed);

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification id is the hashCode of the pushed id, so the test recomputes it to look the
    // notification up.
    Notification posted = shadowOf(manager).getNotification("ntf_1".hashCode());
    assertNotNull(posted);
    // getSavedIntent returns the Intent wrapped inside the PendingIntent, which lets the target
    // and extras be checked without sending it.
    Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("ntf_1", tap.getStringExtra("notification_id"));
    Intent dismiss = shadowOf(posted.deleteIntent).getSavedIntent();
    assertEquals(DeleteNotificationBroadcastReceiver.class.getName(), dismiss.getComponent().getClassName());
    assertEquals("ntf_1", dismiss.getStringExtra("notification_id"));
  }

  @Test
  public void dismissingAGroupSummaryNamesItsChannelToTheReceiver() {
    // A stored notification on the same daily_rewards channel is what makes the next one produce a
    // group summary.
    database.pushNotificationDao().insert(new PushNotification("ntf_1", "daily_rewards", "Bonus", "Come back", null, 60));
    PushNotification pushed = new PushNotification("ntf_2", "daily_rewards", "Bonus", "Again", null, 60);
    // With the io scheduler replaced by trampoline, database work scheduled on io runs
    // synchronously on the calling thread.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

    NotificationDisplay.INSTANCE.show(context, new UserPreferences(context), database, pushed);
    // Idling the main looper runs whatever the display step posted back to the main thread,
    // including posting the summary.
    shadowOf(Looper.getMainLooper()).idle();

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification summary = shadowOf(manager).getNotification("daily_rewards".hashCode());
    assertNotNull(summary);
    Intent dismiss = shadowOf(summary.deleteIntent).getSavedIntent();
    assertEquals(DeleteNotificationBroadcastReceiver.class.getName(), dismiss.getComponent().getClassName());
    // For a summary, the channel is carried as the intent's action rather than as a
    // notification_id extra.
    assertEquals("daily_rewards", dismiss.getAction());
  }
}
