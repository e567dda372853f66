/*
 * Runs PushNotificationService inside the real application against the backend from BackendRule.
 * Each data message both posts a notification and stores a row, and rows() counts those rows to
 * follow each step. The first test walks the whole cycle: two messages with a summary, a tap that
 * opens MainActivity and removes its row, a dismissal that removes the other row, and a new token
 * reaching the backend. The second test checks where MainActivity goes after a tap, through
 * openedByATapOn: a video screen for a plain message, and the purchase screen for a
 * subscriber-only one.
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

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import tv.sliver.android.database.PushNotificationDao;
import tv.sliver.android.features.buysub.BuySubActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Push messages as Firebase hands them to PushNotificationService, through the real
 * SliverApplication against the local backend: shown and stored, opened by a tap, dismissed, and
 * a new push token sent on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * A data-only message; the id chooses the notification id (its hashCode), and android_channel_id
   * chooses the channel and the summary id.
   */
  private static RemoteMessage push(String id, String body) {
    return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("id", id)
        .addData("android_channel_id", "channel_messages").addData("title", "bo_games").addData("body", body).build();
  }

  /** The stored notifications, read off the main thread as Room requires. */
  private static int rows(PushNotificationDao stored) {
    // getAll yields the stored rows as an array, and its length is the count. blockingGet waits
    // for the io-thread query to finish.
    return stored.getAll().subscribeOn(Schedulers.io()).blockingGet().length;
  }

  @Test
  public void pushedMessagesShowOpenOnATapLeaveWhenDismissedAndANewTokenReachesTheBackend() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
    // The service's own database is the one it writes to, so counting its rows shows what the
    // service stored.
    PushNotificationDao stored = service.getAppDatabase().pushNotificationDao();

    service.onMessageReceived(push("msg1", "Puzzle marathon tonight at 8pm!"));
    // Waiting after each message ensures the first row exists before the second arrives, so the
    // counts move from 1 to 2.
    AppHost.waitFor("the first message stored", () -> rows(stored) == 1);
    service.onMessageReceived(push("msg2", "New video: Level 99 solved"));
    AppHost.waitFor("the second message stored", () -> rows(stored) == 2);

    ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    Notification first = shown.getNotification("msg1".hashCode());
    Notification second = shown.getNotification("msg2".hashCode());
    assertEquals("Puzzle marathon tonight at 8pm!", shadowOf(first).getContentText().toString());
    assertEquals("New video: Level 99 solved", shadowOf(second).getContentText().toString());
    // The summary is posted under the channel's hashCode, and its text counts the messages now on
    // that channel.
    assertEquals("2 new messages", shadowOf(shown.getNotification("channel_messages".hashCode())).getContentText().toString());

    // a tap opens the main screen, which fetches the message from the backend and marks it read
    first.contentIntent.send();
    Intent tap = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    // Building the activity from the tapped intent is what triggers the fetch of the message and
    // the read mark.
    Robolectric.buildActivity(MainActivity.class, tap).setup();
    AppHost.waitFor("the message viewed on the backend",
        () -> backend.get().messageWithId("msg1").toString().contains("usr3"));
    AppHost.waitFor("the tapped message's row gone", () -> rows(stored) == 1);

    // dismissing the other removes its row through DeleteNotificationBroadcastReceiver
    second.deleteIntent.send();
    AppHost.waitFor("the dismissed message's row gone", () -> rows(stored) == 0);

    service.onNewToken("push-token-cleo");
    // has() is polled first because the field is absent until the token call lands; only then is
    // its value compared.
    AppHost.waitFor("the token on the backend", () -> backend.get().userNamed("cleo").has("push_token"));
    assertEquals("push-token-cleo", backend.get().userNamed("cleo").get("push_token").getAsString());
  }

  /** Taps the message's notification, once it is shown; returns the screen that the main screen then opens. */
  private Intent openedByATapOn(PushNotificationService service, String id, String body) throws Exception {
    service.onMessageReceived(push(id, body));
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // waitFor returns the notification once it is posted, so its content intent can be sent
    // straight away.
    AppHost.waitFor("the notification", () -> shadowOf(manager).getNotification(id.hashCode()))
        .contentIntent.send();
    // The tap's recorded intent builds MainActivity, which then decides which screen to open for
    // the message.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    // AppHost.nextStartedActivity reads the activity that the main screen started in response.
    return AppHost.nextStartedActivity(main);
  }

  @Test
  public void aTappedNotificationOpensItsMessageAsTheFeedDoes() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

    Intent video = openedByATapOn(service, "msg2", "New video: Level 99 solved");
    // msg2 is a video message, so the tap leads to its video by id.
    assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("vid3", video.getStringExtra("video_id"));

    // for subscribers only, and cleo has no subscription to ana_streams
    Intent buy = openedByATapOn(service, "msg3", "Subscribers: behind the scenes of the setup");
    assertEquals(BuySubActivity.class.getName(), buy.getComponent().getClassName());
    // The purchase screen receives the channel owner as a parcelable User under argument_channel.
    assertEquals("usr1", buy.<User>getParcelableExtra("argument_channel").getId());
  }
}
