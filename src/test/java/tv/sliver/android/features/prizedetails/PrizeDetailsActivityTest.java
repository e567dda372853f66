/*
 * Follows one path from a channel's grand raffle to one of its prizes, and then through two
 * purchases. The user logs in, gives TFuel away so that only one key fits the balance, opens the
 * raffle and then the prize, and checks the limited-countries dialog. The first purchase is
 * expected to succeed and the second to be refused. After each purchase, tfuel() reads the balance
 * from the backend, so the assertions see what was really charged and not what the screen shows.
 */
package tv.sliver.android.features.prizedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.dialogs.LimitedCountriesDialogActivity;
import tv.sliver.android.features.raffledetails.RaffleDetailsActivity;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * A prize of the channel's grand raffle, opened from the raffle: its details, the countries it is
 * limited to, a purchase that the user's TFuel covers and one that it no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeDetailsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Reads cleo's balance from the backend at each call, so every assertion sees the current value.
   */
  private double tfuel() {
    return backend.get().userNamed("cleo").get("tfuel").getAsDouble();
  }

  @Test
  public void detailsLimitedCountriesAndPurchasesWithAndWithoutEnoughTFuel() throws Exception {
    // Logs in before any API call or screen, since the donation below is made for this session.
    AppHost.logIn("cleo", "cleopass");
    // cleo has given 70 of her 100 TFuel away: enough for one game key (20), not for two
    AppHost.api().getChannelClient()
        .postChannelAction("usr1", ChannelParser.INSTANCE.sendDonation("usr1", 70, "")).blockingGet();
    RaffleDetailsActivity raffle = AppHost.follow(AppHost.tapInChannel("ana_streams", "Season grand giveaway"));
    // The name text and the icon share a parent row, so this click hits the icon in the "Game key"
    // row and not another prize's.
    View gameKey = (View) AppHost.waitForText(raffle, "Game key").getParent();
    gameKey.findViewById(R.id.prizeIcon).performClick();

    PrizeDetailsActivity prize = AppHost.follow(raffle);
    assertEquals("Game key", ((TextView) prize.findViewById(R.id.prizeName)).getText().toString());
    prize.findViewById(R.id.limitedCountries).performClick();
    LimitedCountriesDialogActivity countries = AppHost.follow(prize);
    // Only the first row is checked; its text is also the assertion message, so a failure shows
    // what was listed.
    TextView row = (TextView) ((LinearLayout) countries.findViewById(R.id.limitedCountriesList)).getChildAt(0);
    assertTrue(row.getText().toString(), row.getText().toString().contains("Antarctica"));

    prize.findViewById(R.id.buyButton).performClick();
    AppHost.waitFor("the purchase", () -> AppHost.message(prize, prize.getString(R.string.prize_purchase_message)));
    // Worked number: 100 - 70 given away = 30, and one 20 TFuel key leaves 10.
    assertEquals(10, tfuel(), 0);
    prize.findViewById(R.id.buyButton).performClick();
    // 10 is less than the key's 20, so the second tap must show insuff_tfuel.
    AppHost.waitFor("the refusal", () -> AppHost.message(prize, prize.getString(R.string.insuff_tfuel)));
    // The unchanged balance shows that the refusal charged nothing.
    assertEquals(10, tfuel(), 0);
  }
}
