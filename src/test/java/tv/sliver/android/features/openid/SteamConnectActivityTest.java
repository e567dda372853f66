/*
 * Drives a Steam sign-in from the boarding screen to the main screen for an account the backend
 * has not seen. The test opens the log-in form and taps the Steam button. It then makes the
 * sign-in web view land on the site's sign-in path with an OpenID id_res response.
 * redirectSignInPage returns the activity hosting that web view, which must finish once the
 * response is read. Boarding then shows the finish-sign-up step: the submitted username becomes a
 * backend user with the Steam id stored in its auth data, and that user's id is saved as the
 * current user.
 */
package tv.sliver.android.features.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/**
 * Steam log-in from the log-in form: Steam's OpenID page returns to the site with the claimed id;
 * a Steam account with no user yet goes through the last sign-up step to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SteamConnectActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void openIdReturnOfANewSteamAccountLeadsThroughTheLastStepToTheMainScreen() throws Exception {
    BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class).setup().get();
    AppHost.shownView(boarding, R.id.login_login).performClick();
    // Lets the log-in form replace the boarding home before its Steam button is looked up.
    AppHost.idle();
    boarding.findViewById(R.id.steamBtn).performClick();

    // The claimed id is percent-encoded once and used for both claimed_id and identity; only its
    // trailing number is expected in the backend.
    String id = "https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561190000000042";
    Activity steam = AppHost.redirectSignInPage(boarding, R.id.steamWebview,
        "https://www.videoplatform.example/signin/?openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0"
            + "&openid.mode=id_res&openid.op_endpoint=https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Flogin"
            + "&openid.claimed_id=" + id + "&openid.identity=" + id
            + "&openid.return_to=https%3A%2F%2Fwww.videoplatform.example%2Fsignin%2F&openid.sig=c2ln");
    assertTrue(steam.isFinishing());

    // findViewById returns null until the step is shown, which keeps the wait polling.
    EditText username = AppHost.waitFor("the last step", () -> boarding.findViewById(R.id.finish_signup_username));
    username.setText("steam_runner");
    boarding.findViewById(R.id.finish_signup_next).performClick();

    Intent next = AppHost.nextStartedActivity(boarding);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    String userId = backend.get().userNamed("steam_runner").get("id").getAsString();
    // The saved user id is the new backend user's, so the session belongs to the account just
    // created.
    assertEquals(userId, new UserPreferences(boarding).getUserId());
    assertEquals("76561190000000042",
        backend.get().userNamed("steam_runner").getAsJsonObject("auth").get("steam").getAsString());
  }
}
