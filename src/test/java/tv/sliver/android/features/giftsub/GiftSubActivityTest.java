/*
 * Puts two other users on the live stream through watch, then opens the gift screen from the
 * subscribe screen. The pick helper drives the viewer search screen by hand and feeds its result
 * back to the gift screen. The test picks one viewer and clears the choice, so that confirming
 * shows the no-user error. It then picks another viewer and confirms again. Finally it checks on
 * the backend that only the second viewer got the subscription and that the giver's balance is
 * exactly 90.
 */
package tv.sliver.android.features.giftsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.buysub.BuySubActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Gifting a subscription from the subscribe screen to a viewer of the live stream picked from the
 * viewers list: confirming once the chosen viewer is cleared shows the no-viewer error, and the
 * viewer chosen next gets the gift.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSubActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /** The user opens ana's live stream, as the channel screen does. */
  private static void watch(String name, String password) {
    // The live request is made right after this user's login, so it is sent as that user.
    AppHost.logIn(name, password);
    AppHost.api().getChannelClient().getLive("lvs1").blockingGet();
  }

  /** Picks the viewer from the viewers list that the gift screen opens, as a tap there does. */
  private static void pick(GiftSubActivity gift, String viewer) throws Exception {
    // The tap is repeated on each poll until it records a started intent, which is then consumed.
    Intent search = AppHost.waitFor("the viewers", () -> {
      gift.findViewById(R.id.f5).performClick();
      return shadowOf(gift).getNextStartedActivity();
    });
    SearchForViewerActivity viewers = Robolectric.buildActivity(SearchForViewerActivity.class, search).setup().get();
    AppHost.tapText(viewers, viewer);
    // The two activities were built separately, so the search screen's result code and intent are
    // handed to the gift screen by hand.
    shadowOf(gift).receiveResult(search, shadowOf(viewers).getResultCode(), shadowOf(viewers).getResultIntent());
    assertEquals(viewer, ((TextView) gift.findViewById(R.id.m7)).getText().toString());
  }

  @Test
  public void giftToTheViewerChosenAfterClearingAnother() throws Exception {
    watch("dex_plays", "dexpass1");
    watch("bo_games", "bopass12");
    AppHost.logIn("cleo", "cleopass");
    BuySubActivity subscribe = AppHost.follow(AppHost.tapInChannel("ana_streams", "Subscribe"));
    subscribe.findViewById(R.id.channel_layout).performClick();
    GiftSubActivity gift = AppHost.follow(subscribe);
    // the screen picks the card by itself if the price comes before the user's balance: TFuel is chosen after
    AppHost.waitFor("the price", () -> "10".equals(((TextView) gift.findViewById(R.id.u6)).getText().toString()));
    gift.findViewById(R.id.l6).performClick();

    pick(gift, "dex_plays");
    // This clears the chosen viewer, so the next confirm has no recipient.
    gift.findViewById(R.id.y7).performClick();
    gift.findViewById(R.id.Y5).performClick();
    AppHost.waitFor("the error", () -> AppHost.message(gift, gift.getString(R.string.need_to_select_user_first)));
    pick(gift, "bo_games");
    gift.findViewById(R.id.Y5).performClick();

    // subOf is polled until the second viewer holds a subscription to the channel owner.
    AppHost.waitFor("the gift", () -> backend.get().subOf("bo_games", "usr1"));
    assertNull(backend.get().subOf("dex_plays", "usr1"));
    // The balance must equal 90 exactly, since the delta is 0.
    assertEquals(90, backend.get().userNamed("cleo").get("tfuel").getAsDouble(), 0);
  }
}
