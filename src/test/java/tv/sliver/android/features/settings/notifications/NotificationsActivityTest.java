/*
 * Checks that the per-channel switch on NotificationsActivity controls what
 * PushNotificationService posts. A push tagged with the daily_rewards channel is posted while the
 * switch is on. After a click turns the switch off, a second push on the same channel is not
 * posted. Each notification is looked up in Robolectric's shadow NotificationManager by the hash
 * code of its push's id.
 */
package tv.sliver.android.features.settings.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.push.PushNotificationService;

/** The app's notification settings: a channel switched off there, a push of that channel is not shown. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

  @Test
  public void aPushOfAChannelSwitchedOffIsNotShown() {
    Context app = RuntimeEnvironment.getApplication();
    NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    // The switch is found through the channel name's hash code as its view id, so the screen must
    // give its switches ids that way.
    CompoundButton dailyRewards = activity.findViewById("daily_rewards".hashCode());
    PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // The first push proves the channel shows by default, so the later absence can only come from
    // the switch.
    service.onMessageReceived(push("ntf_1"));
    assertNotNull(shadowOf(manager).getNotification("ntf_1".hashCode()));

    dailyRewards.performClick();
    assertFalse(dailyRewards.isChecked());
    service.onMessageReceived(push("ntf_2"));
    assertNull(shadowOf(manager).getNotification("ntf_2".hashCode()));
  }

  /**
   * Builds a data-only message. Every push here carries the same channel, title and body, so only
   * the id tells two pushes apart.
   */
  private static RemoteMessage push(String id) {
    return new RemoteMessage.Builder("sliver@fcm").addData("id", id).addData("android_channel_id", "daily_rewards")
        .addData("title", "Daily bonus").addData("body", "Your reward is waiting").build();
  }
}
