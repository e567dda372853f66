/*
 * Follows the daily-bonus reminder end to end against the backend from BackendRule. It logs in,
 * opens the main screen, and waits for the reminder to appear under the unique work name
 * daily_rewards. The test then starts each enqueued run directly through WorkManagerImpl, skipping
 * its delay, and after each run expects the notification plus a fresh request under the same name.
 * This repeats until the fourth run queues nothing further. Finally it fires the receiver with an
 * explicit broadcast and expects the same notification from that path.
 */
package tv.sliver.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The daily-bonus reminder: queued by the main screen, run by WorkManager (started as its job
 * service starts it once the delay has passed), and shown by its broadcast receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardsWorkerTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  /**
   * The shadow records every notification posted through the system manager, which is what the
   * assertions read.
   */
  private final ShadowNotificationManager shown = shadowOf(manager);

  /** The reminder queued under its unique name, other than the given one; null if none. */
  private WorkInfo queuedOtherThan(UUID previous) throws Exception {
    // Excluding the previous id lets the test tell a newly queued request apart from the one it
    // just ran. Only the ENQUEUED state counts, so running or finished work is ignored.
    return WorkManager.getInstance(app).getWorkInfosForUniqueWork("daily_rewards").get().stream()
        .filter(info -> info.getState() == WorkInfo.State.ENQUEUED && !info.getId().equals(previous))
        .findFirst().orElse(null);
  }

  private void assertDailyBonusShown() throws Exception {
    // The reminder is posted under the id "noId".hashCode(). waitFor keeps polling until that
    // lookup returns a notification.
    Notification bonus = AppHost.waitFor("the daily bonus notification", () -> shown.getNotification("noId".hashCode()));
    assertEquals("Daily bonus", shadowOf(bonus).getContentTitle().toString());
    assertEquals("Your daily bonus is ready", shadowOf(bonus).getContentText().toString());
  }

  @Test
  public void mainScreenQueuesTheReminderThatShowsAndRequeuesThreeTimesAndTheReceiverShowsIt() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    AppHost.mainScreenOnTab(R.id.sliverStreams);
    // Waiting is needed because queuing happens asynchronously after the main screen opens.
    WorkInfo queued = AppHost.waitFor("the reminder queued", () -> queuedOtherThan(null));

    // Four runs means the first one plus three requeues; a request is expected after runs 1 to 3
    // but not after run 4.
    for (int run = 1; run <= 4; run++) {
      // Clearing first ensures the assertion sees this run's notification and not one left over
      // from the previous run.
      manager.cancelAll();
      WorkManagerImpl.getInstance(app).startWork(queued.getId().toString());
      assertDailyBonusShown();
      if (run < 4) {
        UUID previous = queued.getId();
        queued = AppHost.waitFor("run " + run + " to queue the next", () -> queuedOtherThan(previous));
      }
    }
    UUID last = queued.getId();
    // The last run must have finished before checking the queue, otherwise it could still requeue
    // after the check.
    AppHost.waitFor("the last run to end", () -> WorkManager.getInstance(app).getWorkInfoById(last).get().getState().isFinished());
    assertNull(queuedOtherThan(null));

    manager.cancelAll();
    // The explicit intent addresses DailyRewardsNotificationsManager by class, so it shows the
    // bonus without going through WorkManager.
    app.sendBroadcast(new Intent(app, DailyRewardsNotificationsManager.class));
    assertDailyBonusShown();
  }
}
