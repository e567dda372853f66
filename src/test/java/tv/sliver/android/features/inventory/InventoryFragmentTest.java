/*
 * Drives the Profile tab's inventory page end to end against the rule's backend, and checks each
 * user action both on screen and in the backend's stored records. One test logs in, opens the
 * Profile page at index 1, and works through four rows in order: a badge claim, a coins claim, a
 * sale from the details screen, and a redemption on the promo-code screen. Each step waits for a
 * visible effect before the next one starts. This matters because later rows are found by text in
 * the same list that the earlier claims change.
 */
package tv.sliver.android.features.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.promocode.PromoCodeActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The inventory page of the Profile tab: an ERC-721 badge and a coins item claimed from their
 * rows, a badge sold back from its details, a promo code redeemed on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /** The row of the shown inventory item with this name. */
  private static View row(MainActivity main, String name) throws Exception {
    // Waits until a shown view carries the name and takes that view's parent as the row. This
    // assumes the name's text view sits directly inside the row layout; callers click the row
    // itself or a child found inside it.
    return (View) AppHost.waitForText(main, name).getParent();
  }

  @Test
  public void claimSellBackRedeemAndClaimAnErc721Badge() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    AppHost.openProfilePage(main, 1);

    row(main, "Founder").findViewById(R.id.a0).performClick();
    // The success message is awaited first, so the backend flag and the row's removal are checked
    // only after the request has finished.
    AppHost.waitFor("the badge's claim", () -> AppHost.message(main, main.getString(R.string.success_message_item_claim)));
    assertTrue(backend.get().itemNamed("erc1").get("claimed").getAsBoolean());
    assertFalse(AppHost.shownTexts(main).contains("Founder"));

    row(main, "100 Coins").findViewById(R.id.a0).performClick();
    // The backend's balance is polled, not the screen; it must reach exactly 400 after this claim.
    AppHost.waitFor("the coins", () -> backend.get().userNamed("cleo").get("coins").getAsInt() == 400);

    row(main, "Daily badge").performClick();
    // The details screen is taken from the click just before, so nothing else may start an
    // activity in between.
    InventoryItemDetailsActivity details = AppHost.follow(main);
    details.findViewById(R.id.k5).performClick();
    AppHost.waitFor("the sale", () -> "sold".equals(backend.get().itemNamed("inv3").get("status").getAsString()));
    // A delta of 0 demands the exact balance after the sale.
    assertEquals(101, backend.get().userNamed("cleo").get("tfuel").getAsDouble(), 0);

    row(main, "Game key").findViewById(R.id.a0).performClick();
    PromoCodeActivity promoCode = AppHost.follow(main);
    // The claim button is pressed only once m4 is gone, which the wait treats as the screen being
    // ready.
    AppHost.waitFor("the promo code's screen", () -> promoCode.findViewById(R.id.m4).getVisibility() == View.GONE);
    promoCode.findViewById(R.id.a0).performClick();
    TextView code = promoCode.findViewById(R.id.n4);
    AppHost.waitFor("the code", () -> code.isShown());
    assertEquals("KEY-AAAA-1111", code.getText().toString());
    // The code is checked twice: as shown on screen and as the note stored on the item in the
    // backend.
    assertEquals("KEY-AAAA-1111", backend.get().itemNamed("inv4").get("note").getAsString());
  }
}
