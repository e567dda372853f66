/*
 * Starts the game channels screen from a bare activity, with a game built in the test. Only that
 * game's live channel may be listed, and tapping it must start the channel screen with the
 * channel's id.
 */
package tv.sliver.android.features.gamechannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.models.SliverGame;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** A game's channels: the game's live channels are listed and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class GameChannelsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void listsTheGamesLiveChannelsAndOpensOne() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // A plain activity serves as the launcher, and the intent it records is followed.
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    // Only the game's id and name matter to the checks; null and 1 are passed as they stand.
    GameChannelsActivity.Companion.start(home, new SliverGame("gam1", null, null, "Space Racers", 1));
    GameChannelsActivity game = AppHost.follow(home);

    AppHost.waitForText(game, "ana_streams");
    // The other channel is not among the listed texts.
    assertFalse(AppHost.shownTexts(game).contains("dex_plays"));

    AppHost.tapText(game, "ana_streams");
    Intent channel = AppHost.nextStartedActivity(game);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals("usr1", channel.getStringExtra("argument_channel_id"));
  }
}
