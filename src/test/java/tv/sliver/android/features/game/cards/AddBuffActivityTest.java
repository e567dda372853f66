/*
 * Starts the buff card screen directly with an explicit intent that carries the buff type. The
 * test waits for a single card and taps it. It then checks on the backend that the item is claimed
 * and has a start time, and that the screen finishes.
 */
package tv.sliver.android.features.game.cards;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The buff card screen, started as the manifest declares it (no screen of the app starts it): it
 * lists the user's unclaimed buffs, and a tap on one claims it and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBuffActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void tappingABuffClaimsIt() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // The buff type extra is the only input the screen is given here.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBuffActivity.class).putExtra("argument_buff_type", "buff");
    AddBuffActivity buffs = Robolectric.buildActivity(AddBuffActivity.class, intent).setup().get();
    ViewGroup cards = buffs.findViewById(R.id.I);
    // Exactly one card must be listed before the tap.
    AppHost.waitFor("the buff", () -> cards.getChildCount() == 1);
    cards.getChildAt(0).performClick();
    AppHost.waitFor("the claim", () -> "claimed".equals(backend.get().itemNamed("inv5").get("status").getAsString()));
    AppHost.waitFor("the screen to close", buffs::isFinishing);
    // The claim also sets a start timestamp on the item.
    assertTrue(backend.get().itemNamed("inv5").has("start_timestamp"));
  }
}
