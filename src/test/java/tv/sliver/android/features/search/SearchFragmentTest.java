/*
 * Drives the search bar on the main screen's streams tab: a two-letter query is expected to list
 * nothing, longer queries list games and channels, and tapping a channel starts
 * ChannelDetailsActivity with its id.
 */
package tv.sliver.android.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Search from the main screen's top bar: games and channels found by name; a found one opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void findsGamesAndChannelsButNotForAShortQuery() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    // Waits for the stream list, so the main screen has loaded before the search opens.
    AppHost.waitForText(main, "ana_streams");
    AppHost.shownView(main, R.id.e5).performClick();
    AppHost.idle();
    EditText query = AppHost.shownView(main, R.id.d5);

    query.setText("bo");
    // Real time passes so that any search the short query could start has time to answer; idle
    // alone would check at once.
    Thread.sleep(1500);
    AppHost.idle();
    assertFalse(AppHost.shownTexts(main).contains("bo_games"));

    query.setText("puzzle");
    AppHost.waitForText(main, "Puzzle Quest");
    // "games" matches bo_games but not Puzzle Quest, so the earlier result must be gone after the
    // tap.
    query.setText("games");
    AppHost.tapText(main, "bo_games");
    assertFalse(AppHost.shownTexts(main).contains("Puzzle Quest"));
    Intent channel = AppHost.nextStartedActivity(main);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
    // The channel's id travels in argument_channel_id; for bo_games it is usr2.
    assertEquals("usr2", channel.getStringExtra("argument_channel_id"));
  }
}
