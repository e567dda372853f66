/*
 * Opens the donate screen from a channel and submits three amounts in turn through donate, which
 * fills both fields and presses the button. Five is refused as under the minimum, and five hundred
 * as over the balance. Twenty with a note is then checked on the backend through the balance, the
 * last transaction's recipient and note, and the success toast.
 */
package tv.sliver.android.features.donate;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Donating TFuel with a message from the channel info: an amount below the minimum and one above
 * the balance show their errors, then a valid amount typed next goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Both fields are overwritten on every call, so an earlier amount or message never carries into
   * the next try.
   */
  private static void donate(DonateActivity donate, String amount, String message) {
    ((EditText) donate.findViewById(R.id.amountEditText)).setText(amount);
    ((EditText) donate.findViewById(R.id.messageEditText)).setText(message);
    donate.findViewById(R.id.donateButton).performClick();
  }

  @Test
  public void refusedAmountsThenAValidOneWithAMessage() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    DonateActivity donate = AppHost.follow(AppHost.tapInChannel("ana_streams", "Donate"));
    // Any preset amount is cleared, so only the typed amounts are sent.
    donate.findViewById(R.id.clearSelectionButton).performClick();

    donate(donate, "5", "");
    AppHost.waitFor("the minimum", () -> AppHost.message(donate, donate.getString(R.string.donate_10_tfuel)));
    donate(donate, "500", "");
    AppHost.waitFor("the balance", () -> AppHost.message(donate, donate.getString(R.string.donate_too_many_tfuel)));
    donate(donate, "20", "Great race!");
    // The balance reaching 80 on the backend marks the donation as applied.
    AppHost.waitFor("the donation", () -> backend.get().userNamed("cleo").get("tfuel").getAsDouble() == 80);
    JsonObject donation = backend.get().lastTransaction();
    // The recipient is the channel owner's user id.
    assertEquals("usr1", donation.get("recipient_id").getAsString());
    assertEquals("Great race!", donation.get("note").getAsString());
    AppHost.waitFor("the thanks", () -> donate.getString(R.string.donate_success).equals(ShadowToast.getTextOfLatestToast()));
  }
}
