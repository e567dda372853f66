/*
 * Opens the videos of channel "usr1" from a bare launcher activity as a logged-in user. The screen
 * must list the channel's two seeded videos, and Follow must reach the backend, where it is read
 * back as a successful follow-channel request. "Watch live" must start ChannelDetailsActivity for
 * the same channel.
 */
package tv.sliver.android.features.channelvideos;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** A channel's videos: its videos are listed, Follow reaches the backend, "Watch live" opens the stream. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVideosActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void listsTheVideosFollowsAndWatchesLive() throws Exception {
    User cleo = AppHost.logIn("cleo", "cleopass");
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    // The start call is given the channel id "usr1" and false.
    ChannelVideosActivity.Companion.start(home, "usr1", false);
    ChannelVideosActivity videos = AppHost.follow(home);

    // Both seeded video titles must show up.
    AppHost.waitForText(videos, "How to drift");
    AppHost.waitForText(videos, "Best laps of the week");

    AppHost.shownView(videos, R.id.follow_button).performClick();
    // The follow is confirmed through AppHost's API client: the follow-channel request for this
    // user and channel succeeds once the follow is stored.
    AppHost.waitFor("the follow", () -> AppHost.api().getChannelClient().getFollowChannel(cleo.getId(), "usr1").blockingGet().isSuccessful());

    AppHost.shownView(videos, R.id.live_button).performClick();
    Intent live = AppHost.nextStartedActivity(videos);
    assertEquals(ChannelDetailsActivity.class.getName(), live.getComponent().getClassName());
    // The live screen receives the same channel id under "argument_channel_id".
    assertEquals("usr1", live.getStringExtra("argument_channel_id"));
  }
}
