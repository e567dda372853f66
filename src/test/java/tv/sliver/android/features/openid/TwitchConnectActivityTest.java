/*
 * Drives the Twitch sign-in from the boarding screen from start to finish against the backend that
 * BackendRule serves. logInWithTwitch builds an id token, opens boarding, taps through to the
 * sign-in page and hands it a redirect URL, then returns boarding so each test can check where the
 * app went next. The linked account is expected to reach the main screen with its id saved. The
 * new account is expected to stop at the last sign-up step, then reach the main screen with a
 * backend account that carries the token's claims.
 */
package tv.sliver.android.features.openid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
 * Twitch log-in from the boarding screen: Twitch's page redirects to the site with the tokens in
 * the fragment (an access token that the Twitch stand-in knows, an id token whose "sub" is the
 * account); the app asks for the user's info and logs in, or, for an account with no user yet,
 * goes through the last sign-up step.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitchConnectActivityTest {
  /**
   * JUnit makes a new instance of the class, and so a new rule, for each test method;
   * backend.get() is how the tests read the server-side state.
   */
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Returns boarding rather than the sign-in page, because the next screen is started from
   * boarding. sub and email are spliced into the claims JSON unescaped, so a value with a quote or
   * backslash would break the token.
   */
  private static BoardingActivity logInWithTwitch(String accessToken, String sub, String email) throws Exception {
    // URL-safe alphabet without '=' padding, the encoding that JWT segments use.
    Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
    String claims = "{\"sub\":\"" + sub + "\",\"email\":\"" + email + "\",\"iss\":\"https://id.twitch.tv/oauth2\"}";
    // The token is header.claims.signature; the third segment is a fixed constant, and the tests
    // depend only on the claims.
    String idToken = base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
        + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
    BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class).setup().get();
    // Opens the sign-in flow that redirectSignInPage then drives from this boarding activity.
    AppHost.shownView(boarding, R.id.login_skip).performClick();

    // The tokens follow '#', so they reach the app in the URL's fragment and not its query; the
    // scope is percent-encoded as a browser would send it.
    Activity twitch = AppHost.redirectSignInPage(boarding, R.id.steamWebview,
        "https://www.videoplatform.example/twitch-auth-finished.html#access_token=" + accessToken
            + "&id_token=" + idToken + "&scope=openid%20user%3Aread%3Aemail&token_type=bearer");
    // The sign-in page finishing shows that the app accepted the redirect and handed control back
    // to boarding.
    assertTrue(twitch.isFinishing());
    return boarding;
  }

  @Test
  public void linkedAccountLogsInAndOpensTheMainScreen() throws Exception {
    // tw-cleo already belongs to a user, so the app is expected to log in directly, without a
    // sign-up step.
    BoardingActivity boarding = logInWithTwitch("twitch-token-cleo", "tw-cleo", "cleo@example.test");

    Intent next = AppHost.nextStartedActivity(boarding);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // The id saved in UserPreferences must equal the id the backend holds for cleo, which proves
    // the session is the linked user's.
    assertEquals(backend.get().userNamed("cleo").get("id").getAsString(), new UserPreferences(boarding).getUserId());
  }

  @Test
  public void newcomerChoosesAUsernameInTheLastSignupStep() throws Exception {
    // No user exists for this subject yet, so the flow stops at the last sign-up step instead of
    // the main screen.
    BoardingActivity boarding = logInWithTwitch("twitch-token-newcomer", "tw-newcomer", "newcomer@example.test");

    EditText username = AppHost.waitFor("the last step", () -> boarding.findViewById(R.id.finish_signup_username));
    // The field is expected to be prefilled, so tapping next without typing is enough to finish.
    assertEquals("newcomer", username.getText().toString());
    boarding.findViewById(R.id.finish_signup_next).performClick();

    Intent next = AppHost.nextStartedActivity(boarding);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    JsonObject account = backend.get().userNamed("newcomer");
    // The new account stores the token's sub under auth.twitch and its email claim as email, which
    // shows the app used both claims.
    assertEquals("tw-newcomer", account.getAsJsonObject("auth").get("twitch").getAsString());
    assertEquals("newcomer@example.test", account.get("email").getAsString());
  }
}
