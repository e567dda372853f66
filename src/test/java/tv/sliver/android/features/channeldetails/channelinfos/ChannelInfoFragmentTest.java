/*
 * Opens "ana_streams" as a logged-in user and waits until the info list shows both a video title
 * and the XP leaderboard. It then checks the about text, another video, the XP progress "0 / 100"
 * and the other leaderboards. The follow button is tapped twice, and each time the follow state is
 * read back from the backend through a separate APIManager.
 */
package tv.sliver.android.features.channeldetails.channelinfos;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/** A live channel's info panel: about, videos, the viewer's XP, the leaderboards; Follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelInfoFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void showsTheChannelAndFollowsAndUnfollowsIt() throws Exception {
    User cleo = AppHost.logIn("cleo", "cleopass");
    ChannelDetailsActivity channel = AppHost.openLiveChannel("ana_streams");

    // The channel's handle is awaited before the list is read.
    AppHost.waitForText(channel, "@ana_streams");
    RecyclerView info = AppHost.shownView(channel, R.id.recyclerView);
    // The lambda returns the rows only when both the leaderboard header and a video title are
    // present, and null otherwise, so the checks below run on a list taken after loading.
    List<String> texts = AppHost.waitFor("the channel's info", () -> {
      List<String> rows = AppHost.listTexts(info);
      return rows.contains("Channel XP leaders") && rows.contains("How to drift") ? rows : null;
    });
    for (String shown : new String[] {"Racing games every evening.", "Best laps of the week", "0 / 100", "Top donations", "Gift sub leaders"}) {
      assertTrue(shown + " in " + texts, texts.contains(shown));
    }
    // Scrolling back to the first row and idling brings the list's top back into layout before the
    // follow button is looked up.
    info.scrollToPosition(0);
    AppHost.idle();

    // A separate APIManager over the same preferences asks the backend as the logged-in user,
    // independent of the screen.
    APIManager api = new APIManager(channel, new UserPreferences(channel));
    AppHost.shownView(channel, R.id.followButton).performClick();
    // Follow state is read as the success of the follow-channel request for the user and channel
    // "usr1": successful after following, unsuccessful after unfollowing.
    AppHost.waitFor("the follow", () -> api.getChannelClient().getFollowChannel(cleo.getId(), "usr1").blockingGet().isSuccessful());
    // The same button, tapped again, unfollows.
    AppHost.shownView(channel, R.id.followButton).performClick();
    AppHost.waitFor("the unfollow", () -> !api.getChannelClient().getFollowChannel(cleo.getId(), "usr1").blockingGet().isSuccessful());
  }
}
