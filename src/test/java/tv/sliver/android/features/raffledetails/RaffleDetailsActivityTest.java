/*
 * Exercises the ticket purchase and the social action on the raffle screen against the backend.
 * buy types an amount and submits it. After each submit, the test waits on the ticket count that
 * is shown, then checks the backend's tickets for rfl2 and the coins left. A zero amount is
 * expected to show an error, and the "Follow Ana" action is expected to add tickets.
 */
package tv.sliver.android.features.raffledetails;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The channel's grand raffle, opened from its channel info: tickets bought twice for coins, zero
 * tickets refused, and a social action that adds tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class RaffleDetailsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * tickets is raw text in the amount field, so "0" is sent exactly as a user would type it.
   */
  private void buy(RaffleDetailsActivity raffle, String tickets) {
    ((EditText) raffle.findViewById(R.id.amountInput)).setText(tickets);
    raffle.findViewById(R.id.submitButton).performClick();
  }

  @Test
  public void buyTicketsTwiceRefuseZeroAndCompleteASocialAction() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    RaffleDetailsActivity raffle = AppHost.follow(AppHost.tapInChannel("ana_streams", "Season grand giveaway"));
    TextView ticketCount = raffle.findViewById(R.id.ticketCountText);
    // Waiting for "0" first makes sure the raffle has loaded before anything is bought.
    AppHost.waitFor("the tickets", () -> "0".equals(ticketCount.getText().toString()));

    buy(raffle, "3");
    AppHost.waitFor("three tickets", () -> "3".equals(ticketCount.getText().toString()));
    buy(raffle, "2");
    // 3 + 2 = 5 across two purchases, so the count must add up and not be replaced.
    AppHost.waitFor("five tickets", () -> "5".equals(ticketCount.getText().toString()));
    assertEquals(5, backend.get().ticketsOf("rfl2", "cleo"));
    // The coins on the backend must reflect both purchases.
    assertEquals(295, backend.get().userNamed("cleo").get("coins").getAsInt());

    buy(raffle, "0");
    // The zero amount must bring up this message instead of a purchase.
    AppHost.waitFor("the zero tickets error", () -> AppHost.message(raffle, raffle.getString(R.string.do_you_have_this_amount_of_money)));

    AppHost.tapText(raffle, "Follow Ana");
    // 5 + 3 = 8 after the action; both the raffle_detail_tickets text and the count view are
    // checked.
    AppHost.waitForText(raffle, raffle.getString(R.string.raffle_detail_tickets, "8"));
    assertEquals("8", ticketCount.getText().toString());
    assertEquals(8, backend.get().ticketsOf("rfl2", "cleo"));
  }
}
