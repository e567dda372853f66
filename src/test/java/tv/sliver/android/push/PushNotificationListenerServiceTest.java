/*
 * Exercises the older push path: PushNotificationListenerService turns a reply_comment data
 * message into a notification. Tapping it opens MainNavigationActivity, which forwards to
 * CommentDetailsActivity and has the backend mark the notification read. The same screen starts
 * TokenRegistrationIntentService, which is then run by hand. The ShadowFirebaseInstanceId
 * configured on the class supplies the token it saves locally and on the backend. The second test
 * posts two notifications and checks that each tap carries its own comment id.
 */
package tv.sliver.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.sliver.android.features.commentdetails.CommentDetailsActivity;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;
import tv.sliver.android.testing.ShadowFirebaseInstanceId;
import tv.sliver.android.utils.UserHelpers;

/**
 * The older version's push services: a message shows a notification that opens the old main
 * screen at the comment it tells of; that screen registers the device's push token on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseInstanceId.class, instrumentedPackages = "com.google.firebase.iid")
public class PushNotificationListenerServiceTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * A data-only FCM message; the service reads id, type, comment_id, video_id, the Android channel
   * and the text from its data map.
   */
  private static RemoteMessage reply(String id, String commentId, String text) {
    return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("id", id)
        .addData("type", "reply_comment").addData("comment_id", commentId).addData("video_id", "vid3")
        .addData("android_channel_id", "channel_messages").addData("text", text).build();
  }

  @Test
  public void aMessageOpensTheOldMainScreenWhichRegistersThePushToken() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    // The shadow's static token must be set before the registration service runs, since that
    // service reads the token through the shadowed Firebase instance id.
    ShadowFirebaseInstanceId.token = "push-token-cleo";
    Robolectric.buildService(PushNotificationListenerService.class).create().get()
        .onMessageReceived(reply("ntf3", "cmt1", "bo_games replied to your comment"));

    // This test posts exactly one message, so the first posted notification is the one it
    // produced.
    Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getAllNotifications().get(0);
    assertEquals("bo_games replied to your comment", shadowOf(shown).getContentText().toString());
    assertEquals("channel_messages", shown.getChannelId());
    // Sending the PendingIntent makes Robolectric record the activity it starts, instead of
    // actually launching it.
    shown.contentIntent.send();
    Intent tap = shadowOf(app).getNextStartedActivity();
    assertEquals(MainNavigationActivity.class.getName(), tap.getComponent().getClassName());
    // setup drives the activity through its lifecycle, and in doing so it starts the comment
    // screen from the tapped intent.
    MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class, tap).setup().get();
    Intent thread = shadowOf(main).getNextStartedActivity();
    assertEquals(CommentDetailsActivity.class.getName(), thread.getComponent().getClassName());
    assertEquals("cmt1", thread.getStringExtra("comment"));
    // Marking the notification read happens on a background call, so the test polls the backend
    // state until it flips.
    AppHost.waitFor("the notification read", () -> backend.get().notificationWithId("ntf3").get("read").getAsBoolean());

    // The main screen started the registration service but it does not run by itself; it is built
    // with the recorded intent and given one start command.
    Intent registration = shadowOf(app).getNextStartedService();
    assertEquals(TokenRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
    Robolectric.buildService(TokenRegistrationIntentService.class, registration).create().startCommand(0, 1);
    // The local copy is awaited first; the backend check on the next line then needs no waiting.
    AppHost.waitFor("the token saved", () -> "push-token-cleo".equals(UserHelpers.getPushToken(app)));
    assertEquals("push-token-cleo", backend.get().userNamed("cleo").get("push_token").getAsString());
  }

  @Test
  public void eachOfTwoNotificationsOpensItsOwnComment() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    PushNotificationListenerService service = Robolectric.buildService(PushNotificationListenerService.class).create().get();
    service.onMessageReceived(reply("ntf3", "cmt1", "bo_games replied to your comment"));
    service.onMessageReceived(reply("ntf4", "cmt2", "ana_streams replied to your comment"));

    // The later notification is tapped first, then the earlier one. Each tap's started activity
    // must carry the comment id of the notification tapped, not that of the last one posted.
    for (String[] shown : new String[][] {{"ana_streams replied to your comment", "cmt2"}, {"bo_games replied to your comment", "cmt1"}}) {
      shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
          .filter(n -> shadowOf(n).getContentText().toString().equals(shown[0])).findFirst().get().contentIntent.send();
      assertEquals(shown[1], shadowOf(app).getNextStartedActivity().getStringExtra("comment_id"));
    }
  }
}
