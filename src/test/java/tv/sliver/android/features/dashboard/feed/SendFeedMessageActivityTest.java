/*
 * Tests the streamer's feed composer, opened from the main screen's top bar. An empty send must
 * show an error. A text post is then sent with the notify switch flipped once, and an image post
 * with it flipped back. Each post is looked up on the backend through post, which checks the
 * subscribers-only flag and the image bytes the backend serves. The composer is built by hand from
 * the intent that the main screen started.
 */
package tv.sliver.android.features.dashboard.feed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.InboxMessage;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** A streamer's post to the followers' feed, opened from the main screen's top bar. */
@RunWith(RobolectricTestRunner.class)
public class SendFeedMessageActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void anEmptyPostIsRefusedATextAndAnImagePostReachTheFeed() throws Exception {
    String ana = AppHost.logIn("ana_streams", "anapass1").getId();
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    AppHost.waitFor("the new-post button", () -> main.findViewById(R.id.j).isShown());
    main.findViewById(R.id.j).performClick();
    // Robolectric only records the started intent, so the composer is built from that recorded
    // intent and set up here.
    SendFeedMessageActivity activity = Robolectric.buildActivity(SendFeedMessageActivity.class,
        AppHost.nextStartedActivity(main)).setup().get();
    View screen = activity.getWindow().getDecorView();
    EditText content = AppHost.waitFor("the composer", () -> activity.findViewById(R.id.editTextContent));

    activity.findViewById(R.id.buttonSend).performClick();
    AppHost.idle();
    // Sending with no text puts the empty-message error on screen.
    assertTrue(AppHost.shownTexts(screen).contains("The message is empty"));

    content.setText("Behind the scenes, subscribers only");
    // One flip of this switch makes the post subscribers-only, as the getOnlySubs check below
    // expects.
    activity.findViewById(R.id.switchNotify).performClick();
    activity.findViewById(R.id.buttonSend).performClick();
    InboxMessage text = AppHost.waitFor("the text post", () -> post(ana, "Behind the scenes, subscribers only"));
    // After a send the box empties, and the new post also appears on the composer screen itself.
    AppHost.waitFor("the text post shown", () -> content.length() == 0 && AppHost.shownTexts(screen).contains("Behind the scenes, subscribers only"));
    assertTrue(text.getOnlySubs());
    assertNull(text.getImageUrl());

    activity.findViewById(R.id.imageViewSendFeedMessageClose).performClick();
    // The picked and cropped bytes are kept, so they can be compared with what the backend serves
    // for the post's image.
    byte[] picture = AppHost.pickAndCropImage(activity);
    // The image preview shows once a picture is picked.
    assertTrue(activity.findViewById(R.id.imageViewSendFeedMessage).isShown());
    content.setText("The new wheel");
    // A second flip turns the switch back, so this post is open to everyone.
    activity.findViewById(R.id.switchNotify).performClick();
    activity.findViewById(R.id.buttonSend).performClick();
    InboxMessage image = AppHost.waitFor("the image post", () -> post(ana, "The new wheel"));
    AppHost.waitFor("the image post shown", () -> content.length() == 0 && AppHost.shownTexts(screen).contains("The new wheel"));
    assertFalse(image.getOnlySubs());
    // The image URL is fetched and must return exactly the picked bytes.
    try (java.io.InputStream in = new URL(image.getImageUrl()).openStream()) {
      assertArrayEquals(picture, in.readAllBytes());
    }
  }

  /**
   * Fetches the channel's feed from the backend and parses it with the app's inbox parser. It
   * returns the first message with this exact text, or null while the post is absent.
   */
  private static InboxMessage post(String channelId, String message) {
    return UserParser.INSTANCE.getParseInbox().invoke(AppHost.api().getFeedClient().getUserFeed(channelId).blockingGet())
        .stream().filter(m -> m.getMessage().equals(message)).findFirst().orElse(null);
  }
}
