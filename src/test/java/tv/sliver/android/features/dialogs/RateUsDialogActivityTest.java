/*
 * Counts a viewer's chat messages on a live channel. No activity may start after any of the first
 * ten, and the eleventh must start the rating dialog. The dialog is built from that intent. Its
 * confirm button must start a view intent for the app's store page, and its cancel button must
 * finish it once animations run.
 */
package tv.sliver.android.features.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The rate-the-app dialog, which a viewer's eleventh chat message on a channel brings up once. */
@RunWith(RobolectricTestRunner.class)
public class RateUsDialogActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void theEleventhChatMessageAsksForARatingRateOpensTheStoreNotNowCloses() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // the app starts on its main screen, which keeps the streamer roles that the channel screen reads
    ChannelDetailsActivity channel = AppHost.openLiveChannel("ana_streams");
    View screen = channel.getWindow().getDecorView();
    AppHost.waitFor("the channel", () -> AppHost.shownTexts(screen).contains("Space Racers ranked night"));

    EditText message = channel.findViewById(R.id.view_send_message_text);
    // The check runs before each of the eleven sends, so any dialog started after messages one to
    // ten fails the test. The intent started by the eleventh is read after the loop.
    for (int i = 1; i <= 11; i++) {
      assertNull(shadowOf(channel).peekNextStartedActivity());
      message.setText("gg " + i);
      channel.findViewById(R.id.view_send_message_send_button).performClick();
      // Idling lets each send and its effects complete before the next check.
      AppHost.idle();
    }
    Intent rate = AppHost.nextStartedActivity(channel);
    assertEquals(RateUsDialogActivity.class.getName(), rate.getComponent().getClassName());

    // The recorded intent is turned into a real activity so that its buttons can be tapped.
    RateUsDialogActivity dialog = Robolectric.buildActivity(RateUsDialogActivity.class, rate).setup().get();
    dialog.findViewById(R.id.button_confirm).performClick();
    Intent store = AppHost.nextStartedActivity(dialog);
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The store intent points at the app's own package id.
    assertEquals("market://details?id=tv.sliver.android", store.getDataString());
    dialog.findViewById(R.id.button_cancel).performClick();
    // Cancel closes through an animation, and running the animations lets the finish take effect.
    AppHost.runAnimations();
    assertTrue(dialog.isFinishing());
  }
}
