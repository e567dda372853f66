package tv.sliver.android.features.boarding.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/** The boarding choice screen, the first screen a logged-out user sees. */
@RunWith(RobolectricTestRunner.class)
public class BoardingHomeFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * FacebookHelper.login shows a toast on this beta build and starts nothing, so the job begins
   * behind that guard: the Facebook SDK's login, whose stand-in completes it through the callback
   * the screen registered; oauth2Login logs the linked seed account in.
   */
  @Test
  public void facebookLoginOfALinkedAccountOpensTheMainScreen() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();

    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

    Intent next = AppHost.nextStartedActivity(activity);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(backend.get().userNamed("bo_games").get("id").getAsString(), new UserPreferences(activity).getUserId());
  }
}
