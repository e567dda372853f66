/*
 * Walks two crate flows from the main screen against the local backend. The first opens a crate
 * from the profile's inventory page, waits for its prize strip to fill, and taps to claim. Once
 * the backend shows the item claimed, it lets the roll run on the main looper until the won-item
 * hint shows. The second goes through the daily rewards grid to the seventh day and accepts the
 * offer. It waits until the purchase lowers the balance, then rolls again and expects the
 * claim-waiting message.
 */
package tv.sliver.android.features.crate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Crates: one from the inventory page of the Profile tab is opened and rolls its prize; one offered
 * as the last day's daily reward is bought (with the reCAPTCHA stand-in's token) and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CrateActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /** Lets the roll to the won prize (six and a half seconds) run out. */
  private static void roll() {
    // idleFor moves the main looper's clock forward and runs every message that falls due, so
    // seven seconds covers the roll with half a second to spare.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
  }

  @Test
  public void openACrateFromTheInventoryAndBuyOneAsAPrize() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    AppHost.openProfilePage(main, 1);
    // The crate's row is the parent of its name text, and the button that opens the crate is
    // looked up inside that row.
    View row = (View) AppHost.waitForText(main, "Bronze Crate").getParent();
    row.findViewById(R.id.a0).performClick();
    CrateActivity crate = AppHost.follow(main);
    AppHost.waitFor("the crate's prizes", () -> ((ViewGroup) crate.findViewById(R.id.rollingItemsContainer)).getChildCount() > 0);
    crate.findViewById(R.id.retryClaimMessage).performClick();
    // The claim is confirmed on the backend item before the roll is let run, so the roll starts
    // from a claimed crate.
    AppHost.waitFor("the claim", () -> "claimed".equals(backend.get().itemNamed("inv1").get("status").getAsString()));
    roll();
    AppHost.waitFor("the won item", () -> crate.findViewById(R.id.gameHintMessage).isShown());

    AppHost.openProfilePage(main, 2);
    AppHost.tapText(main, "Daily rewards");
    DailyRewardsActivity rewards = AppHost.follow(main);
    AppHost.endEnterTransition(rewards);
    AppHost.waitForText(rewards, "Day 7");
    ((ViewGroup) rewards.findViewById(R.id.daily_rewards_gridlayout)).getChildAt(6).findViewById(R.id.dailyRewardThumbnail).performClick();
    CrateActivity offer = AppHost.follow(rewards);
    AppHost.waitFor("the offer", () -> offer.findViewById(R.id.winningModalContainer).isShown());
    offer.findViewById(R.id.winningModalContainer).performClick();
    // The purchase shows up only as the user's balance on the backend dropping to 95.
    AppHost.waitFor("the purchase", () -> backend.get().userNamed("cleo").get("tfuel").getAsDouble() == 95);
    roll();
    // After this crate rolls, the screen shows the claim-waiting message rather than the won-item
    // hint that the first crate showed.
    AppHost.waitFor("the bought crate's prize", () -> AppHost.message(offer, offer.getString(R.string.claim_prize_waiting)));
  }
}
