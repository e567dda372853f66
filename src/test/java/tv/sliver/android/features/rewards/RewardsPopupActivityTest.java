/*
 * Starts RewardsPopupActivity directly, with an intent that holds two Prize objects fetched from
 * the backend under the popup's own argument key. It checks the header text and that one child
 * view is added per prize. It then taps a0 and, once animations have run, expects the popup to
 * finish with RESULT_OK and a true argument_start_inventory extra for its caller.
 */
package tv.sliver.android.features.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.models.game.Prize;
import tv.sliver.android.network.GameRepository;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The rewards pop-up, started (nothing in the app starts it yet) with the prizes its intent takes. */
@RunWith(RobolectricTestRunner.class)
public class RewardsPopupActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void twoRewardsAreShownAndOpenInventoryReturnsItsResult() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // The log-in comes first, so the prize requests are made as a logged-in user.
    GameRepository game = AppHost.api().getGameClient();
    // An ArrayList, because putParcelableArrayListExtra takes one; this needs Prize to be
    // Parcelable.
    ArrayList<Prize> rewards = new ArrayList<>(Arrays.asList(
        game.getPrize("prz2", false).blockingFirst(), game.getPrize("prz5", false).blockingFirst()));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardsPopupActivity.class)
        .putParcelableArrayListExtra(RewardsPopupActivity.Companion.getARGUMENT_REWARD(), rewards);
    RewardsPopupActivity popup = Robolectric.buildActivity(RewardsPopupActivity.class, intent).setup().get();
    // Lets pending main-looper work run, so the rewards are laid out before they are counted.
    AppHost.idle();

    assertEquals("You got 2 rewards", ((TextView) popup.findViewById(R.id.U4)).getText().toString());
    // Two prizes in the intent must give two children.
    assertEquals(2, ((ViewGroup) popup.findViewById(R.id.V4)).getChildCount());
    popup.findViewById(R.id.a0).performClick();
    // The finish follows an animation, so animations are run before the asserts.
    AppHost.runAnimations();
    assertTrue(popup.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
    // The default is false, so a missing extra fails the check.
    assertTrue(shadowOf(popup).getResultIntent().getBooleanExtra("argument_start_inventory", false));
  }
}
