/*
 * Buys a subscription to the "ana_streams" channel from its channel info, using the two helpers:
 * one logs in and waits for the TFuel price, the other picks a payment tab and taps buy. With
 * enough TFuel, the success screen names the channel, one subscription is recorded and the
 * balances change. With too little, the TFuel error shows. A card payment then starts nothing,
 * records no subscription and leaves the balance unchanged.
 */
package tv.sliver.android.features.buysub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Subscribing to a channel from its channel info: with TFuel the success screen follows and the
 * backend holds the subscription; too little TFuel shows the error, and the card (the billing
 * stand-in answers unpaid) buys nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySubActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /** Logs the user in and opens the subscribe screen of ana's channel, once its TFuel price is shown. */
  private static BuySubActivity openSubscribe(String user, String password) throws Exception {
    // The helper logs in, taps "Subscribe" in the channel and follows the activity that tap
    // starts.
    AppHost.logIn(user, password);
    BuySubActivity subscribe = AppHost.follow(AppHost.tapInChannel("ana_streams", "Subscribe"));
    TextView price = subscribe.findViewById(R.id.tfuel_price);
    // Waiting until the price reads "10" keeps a later buy from tapping before the screen has
    // loaded its price.
    AppHost.waitFor("the price", () -> "10".equals(price.getText().toString()));
    return subscribe;
  }

  /** Picks the payment tab, then taps the buy button. */
  private static void buy(BuySubActivity subscribe, int paymentTab) {
    // The tab is picked before buy is tapped, so the purchase uses that payment method.
    subscribe.findViewById(paymentTab).performClick();
    subscribe.findViewById(R.id.buy_button).performClick();
  }

  @Test
  public void subscribeWithTfuelShowsTheSuccessScreen() throws Exception {
    BuySubActivity subscribe = openSubscribe("cleo", "cleopass");
    buy(subscribe, R.id.tfuel_tab);

    // The success screen is the activity the subscribe screen starts.
    BuySubSuccessActivity success = AppHost.follow(subscribe);
    assertEquals("ana_streams", ((TextView) success.findViewById(R.id.Q5)).getText().toString());
    // One subscription is recorded for the buyer on channel "usr1", and the buyer's TFuel is 90,
    // reduced by the price of 10.
    assertEquals(1, backend.get().subOf("cleo", "usr1").get("count").getAsInt());
    assertEquals(90, backend.get().userNamed("cleo").get("tfuel").getAsDouble(), 0);
    // a partner's share of a sub: sub_split's 70 of the 10 TFuel
    assertEquals(507, backend.get().userNamed("ana_streams").get("tfuel").getAsDouble(), 0);
  }

  @Test
  public void tooLittleTfuelShowsTheErrorAndTheUnpaidCardBuysNothing() throws Exception {
    // This account holds 5 TFuel, below the price of 10.
    BuySubActivity subscribe = openSubscribe("dex_plays", "dexpass1");
    buy(subscribe, R.id.tfuel_tab);
    AppHost.waitFor("the error", () -> AppHost.message(subscribe, subscribe.getString(R.string.insufficient_tfuel)));

    // The same screen is used again, this time with the card tab.
    buy(subscribe, R.id.cc_tab);
    // Idling lets the card payment's unpaid result arrive before the checks.
    AppHost.idle();
    assertNull(shadowOf(subscribe).getNextStartedActivity());
    assertNull(backend.get().subOf("dex_plays", "usr1"));
    // The TFuel balance is still 5: neither the refused TFuel buy nor the card took anything.
    assertEquals(5, backend.get().userNamed("dex_plays").get("tfuel").getAsDouble(), 0);
  }
}
