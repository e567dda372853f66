/*
 * Runs a giveaway from "Join giveaway" in the channel info, reading the user's coins from the
 * backend after each step. Betting on a quiz answer stakes 10 coins, the boost doubles the stake,
 * and answering the survey pays a reward. Opened again, the survey shows its results instead of
 * its options.
 */
package tv.sliver.android.features.channeldetails.giveaway;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The giveaway of a live channel, opened from its channel info: answering the quiz stakes coins,
 * a boost raises the stake, and the survey (one of the program's polls) answers with a reward.
 */
@RunWith(RobolectricTestRunner.class)
public class GiveawayFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * The coins are read from the backend, not the screen, so each wait below tracks the server-side
   * balance.
   */
  private int coins() {
    return backend.get().userNamed("cleo").get("coins").getAsInt();
  }

  @Test
  public void betBoostAndSurveyChangeTheStakesAndCoins() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    ChannelDetailsActivity channel = AppHost.tapInChannel("ana_streams", "Join giveaway");
    RecyclerView rows = channel.findViewById(R.id.giveawayRecyclerView);
    // The list must hold three items; the quiz is at position 1 and the survey at position 2.
    AppHost.waitFor("the quiz and the survey", () -> rows.getAdapter().getItemCount() == 3);

    AppHost.scrollTo(rows, 1);
    AppHost.tapText(channel, "Ana");
    TextView stake = AppHost.shownView(channel, R.id.h0);
    // Tapping the answer "Ana" places a bet with a stake of 10, and the coins drop from 300 to
    // 290.
    assertEquals("10", stake.getText().toString());
    AppHost.waitFor("the bet's stake", () -> coins() == 290);
    // The D control boosts the stake from 10 to 20, which costs another 10 coins: 290 becomes 280.
    AppHost.shownView(channel, R.id.D).performClick();
    assertEquals("20", stake.getText().toString());
    AppHost.waitFor("the boost", () -> coins() == 280);

    AppHost.scrollTo(rows, 2);
    AppHost.tapText(channel, "Moon loop");
    // The survey pays 5 coins, so 280 becomes 285; g0 shows the same amount of 5 through its
    // formatted string.
    AppHost.waitFor("the survey's reward", () -> coins() == 285);
    assertEquals(channel.getString(2131952250, "5"), ((TextView) AppHost.shownView(channel, R.id.g0)).getText().toString());

    // opened again, the survey shows its results: cleo's answer is the only one
    ChannelDetailsActivity again = AppHost.tapInChannel("ana_streams", "Join giveaway");
    RecyclerView survey = again.findViewById(R.id.giveawayRecyclerView);
    // The scroll sits inside the wait so it is repeated on every try, bringing the survey row back
    // into view after the reopened list loads.
    AppHost.waitFor("the survey's results", () -> {
      AppHost.scrollTo(survey, 2);
      return AppHost.shownTexts(survey).containsAll(List.of("100%", "0%"));
    });
  }
}
