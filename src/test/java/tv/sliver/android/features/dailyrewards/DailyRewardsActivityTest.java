/*
 * Opens the daily rewards screen from the profile's settings page and checks its grid: seven day
 * cells, the second titled as a badge, and no completed check on the first day. Taps on day 2 and
 * day 7, made through openDay, start the prize details and crate screens. The footer link starts
 * the inventory. Each started screen is followed from the rewards screen and waited on for its own
 * content.
 */
package tv.sliver.android.features.dailyrewards;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.crate.CrateActivity;
import tv.sliver.android.features.inventory.InventoryActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The daily rewards, opened from the settings page of the Profile tab: the seven days and their
 * rewards, a day's prize and the last day's crate, and the link to the inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyRewardsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Maps a day number counted from 1 to the grid child at day - 1, so day 7 taps child 6; a day
   * outside 1 to 7 finds no child and fails on null.
   */
  private static void openDay(DailyRewardsActivity rewards, int day) {
    ViewGroup days = rewards.findViewById(R.id.daily_rewards_gridlayout);
    days.getChildAt(day - 1).findViewById(R.id.dailyRewardThumbnail).performClick();
  }

  @Test
  public void daysOpenTheirPrizeOrCrateAndTheInventoryLink() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    AppHost.openProfilePage(main, 2);
    AppHost.tapText(main, "Daily rewards");
    DailyRewardsActivity rewards = AppHost.follow(main);
    AppHost.endEnterTransition(rewards);
    AppHost.waitForText(rewards, "Day 7");
    ViewGroup days = rewards.findViewById(R.id.daily_rewards_gridlayout);
    // There is exactly one cell per day, seven in all.
    assertEquals(7, days.getChildCount());
    assertEquals("Daily badge", ((TextView) days.getChildAt(1).findViewById(R.id.dailyRewardTitle)).getText().toString());
    // The first day shows no completed check for this user at the start.
    assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.listItemRewardCompletedCheck).getVisibility());

    openDay(rewards, 2);
    PrizeDetailsActivity prize = AppHost.follow(rewards);
    assertEquals("Daily badge", ((TextView) prize.findViewById(R.id.prizeName)).getText().toString());
    // The rewards screen stays the launcher for every tap, so the prize, the crate and the
    // inventory are each followed from it in turn.
    openDay(rewards, 7);
    CrateActivity crate = AppHost.follow(rewards);
    AppHost.waitForText(crate, "Bronze Crate");

    rewards.findViewById(R.id.daily_rewards_footer_inventory).performClick();
    InventoryActivity inventory = AppHost.follow(rewards);
    // The inventory is checked for an item it lists, which proves that its content loaded.
    AppHost.waitForText(inventory, "Game key");
  }
}
