package tv.sliver.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.room.Room;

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
  private final AppDatabase database =
      Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();

  @After
  public void tearDown() {
    database.close();
  }

  @Test
  public void tapOpensTheMainScreenAndDismissalReachesTheDeleteReceiver() {
    PushNotification pushed = new PushNotification("ntf_1", "daily_rewards", "Bonus", "Come back", null, 60);

    NotificationDisplay.INSTANCE.show(context, new UserPreferences(context), database, pushed);

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification posted = shadowOf(manager).getNotification("ntf_1".hashCode());
    assertNotNull(posted);
    Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("ntf_1", tap.getStringExtra("notification_id"));
    Intent dismiss = shadowOf(posted.deleteIntent).getSavedIntent();
    assertEquals(DeleteNotificationBroadcastReceiver.class.getName(), dismiss.getComponent().getClassName());
    assertEquals("ntf_1", dismiss.getStringExtra("notification_id"));
  }
}
