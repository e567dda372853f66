/*
 * Logs in, makes a donation through the api, and checks that TransactionsActivity lists it. On the
 * second tab, the empty redemptions view shows until a prize bought and claimed through the api
 * appears after a pull to refresh. The second test destroys the screen while its requests are held
 * on a test scheduler, then checks that their late answers throw nothing on the main thread.
 */
package tv.sliver.android.features.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.sliver.android.R;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.parser.GameParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The TFuel wallet: the user's TFuel transactions and the prizes redeemed. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void aDonationIsListedAndTheRedemptionsShowEmptyThenTheRedeemedCode() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // Built after the log-in, so its requests carry the stored user's token.
    APIManager api = AppHost.api();
    String ana = backend.get().userNamed("ana_streams").get("id").getAsString();
    // blockingGet waits for the donation, so it exists before the screen first loads.
    api.getChannelClient().postChannelAction(ana, ChannelParser.INSTANCE.sendDonation(ana, 5, "Great race")).blockingGet();
    TransactionsActivity activity = Robolectric.buildActivity(TransactionsActivity.class).setup().get();

    View transactions = activity.findViewById(R.id.recycler_view);
    List<String> rows = AppHost.waitFor("the donation", () -> AppHost.shownTexts(transactions).isEmpty() ? null : AppHost.shownTexts(transactions));
    // The donated 5 is shown as spent, as -5.0.
    assertTrue(rows.toString(), rows.contains("Donation") && rows.contains("-5.0"));

    ((TabLayout) activity.findViewById(R.id.X6)).getTabAt(1).select();
    AppHost.idle();
    View empty = activity.findViewById(R.id.v1);
    // A Boolean condition: false makes waitFor keep going.
    AppHost.waitFor("the empty redemptions", empty::isShown);
    assertTrue(AppHost.shownTexts(empty).contains("No redemptions yet"));

    String captcha = "recaptcha-stand-in:test";
    // The purchased item's id is the key that the claim then uses, with the same captcha token.
    String key = api.getGameClient().purchaseItem(captcha, "prz4").blockingFirst().getItem().getId();
    api.getGameClient().claimInventoryItem(key, GameParser.INSTANCE.createPurchaseBody(captcha)).blockingFirst();
    AppHost.pullToRefresh(AppHost.shownView(activity, R.id.I4));
    View redemptions = AppHost.shownView(activity, R.id.E4);
    AppHost.waitFor("the redeemed key", () -> AppHost.shownTexts(redemptions).contains("Game key"));
    // Matched by containment, as the row's text may hold more than the key.
    assertTrue(AppHost.shownTexts(redemptions).toString(), AppHost.shownTexts(redemptions).stream().anyMatch(t -> t.contains("KEY-AAAA-1111")));
    // Once a redemption is listed, the empty view is no longer shown.
    assertFalse(empty.isShown());
  }

  @Test
  public void leavingTheWalletBeforeItsListArrivesLeavesTheAppRunning() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // what reaches the main thread's handler ends the app on a device
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    // the wallet's requests go out only when the test lets them, after the user has left
    TestScheduler network = new TestScheduler();
    try {
      // Set before the activity is built, so its first requests are queued rather than sent.
      RxJavaPlugins.setIoSchedulerHandler(io -> network);
      ActivityController<TransactionsActivity> screen = Robolectric.buildActivity(TransactionsActivity.class).setup();
      // The screen is gone before any request has run.
      screen.pause().stop().destroy();

      network.triggerActions();
      AppHost.idle();
      // Compared with an empty list, so a failure prints the collected throwables.
      assertEquals(new ArrayList<>(), crashes);
    } finally {
      RxJavaPlugins.reset();
      Thread.currentThread().setUncaughtExceptionHandler(host);
    }
  }
}
