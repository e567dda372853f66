/*
 * Takes one account through linking and unlinking sign-in providers on ConnectAuthActivity. The
 * account is created as a Twitch sign-up and saved as the session. The test then links Steam,
 * drops Twitch after setting a password in a dialog, links Twitch again and drops Steam. label
 * reads a button's text, and auth reads the account's auth object from the backend. Each wait
 * checks both, so the screen and the server agree before the next tap.
 */
package tv.sliver.android.features.settings.connectauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.dialogs.PasswordDialogActivity;
import tv.sliver.android.features.openid.SteamConnectActivity;
import tv.sliver.android.features.openid.TwitchConnectActivity;
import tv.sliver.android.models.RawUser;
import tv.sliver.android.models.User;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/**
 * Settings' connected accounts, for a user who signed up with Twitch: the Steam and Twitch sign-ins
 * run in their web views, whose redirects the test drives as the providers would.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectAuthActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  /**
   * Set at the start of the test; label and redirect read it, so they work only after that.
   */
  private ConnectAuthActivity screen;

  @Test
  public void connectSteamSetAPasswordToDropTwitchThenConnectTwitchAndDisconnectSteam() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    User newcomer = AppHost.api().getUserClient().createUser(UserParser.INSTANCE.buildRawUserSignupRequest(
        new RawUser("tw-newcomer", "twitch-token-newcomer", "newcomer", "newcomer@example.test", "twitch", null, null), null))
        .blockingFirst();
    new UserPreferences(app).saveUser(newcomer);
    screen = Robolectric.buildActivity(ConnectAuthActivity.class).setup().get();
    // The starting labels must match an account that has only Twitch linked, as created above.
    AppHost.waitFor("the linked accounts", () -> label(R.id.A0).equals("Disconnect"));
    assertEquals("Connect", label(R.id.z0));

    // each step waits for the screen to show the accounts' new state, which its next tap acts on
    screen.findViewById(R.id.z0).performClick();
    // The redirect carries an OpenID 2.0 claimed_id; the wait below expects its trailing number to
    // be stored under auth.steam.
    redirect(SteamConnectActivity.class, "https://www.videoplatform.example/signin/?openid.ns=http%3A%2F%2Fspecs.openid.net%2Fauth%2F2.0"
        + "&openid.claimed_id=https%3A%2F%2Fsteamcommunity.com%2Fopenid%2Fid%2F76561198000000042");
    // has is checked first because Gson's get returns null for a missing key; the ternary gives
    // null, equals is false, and the wait goes on.
    AppHost.waitFor("Steam linked", () -> "76561198000000042".equals(auth().has("steam") ? auth().get("steam").getAsString() : null)
        && label(R.id.z0).equals("Disconnect"));

    screen.findViewById(R.id.A0).performClick();
    // follow returns the password dialog that the tap started.
    PasswordDialogActivity dialog = AppHost.follow(screen);
    ((TextInputLayout) dialog.findViewById(R.id.input_password_layout)).getEditText().setText("wheels42");
    dialog.findViewById(R.id.button_confirm).performClick();
    // Robolectric does not pass results between activities by itself, so the dialog's result code
    // and intent are delivered to the screen by hand.
    shadowOf(screen).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    AppHost.waitFor("Twitch unlinked", () -> !auth().has("twitch") && label(R.id.A0).equals("Connect"));
    // The password set in the dialog must now log in.
    assertEquals("newcomer", AppHost.logIn("newcomer", "wheels42").getUsername());

    screen.findViewById(R.id.A0).performClick();
    // This token has only a header and a sub claim; its sub matches the account, so linking it
    // again succeeds.
    String idToken = base64("{\"alg\":\"none\"}") + "." + base64("{\"sub\":\"tw-newcomer\"}") + ".sig";
    redirect(TwitchConnectActivity.class, "https://www.videoplatform.example/twitch-auth-finished.html#access_token=twitch-token-newcomer"
        + "&id_token=" + idToken);
    AppHost.waitFor("Twitch linked again", () -> auth().has("twitch") && label(R.id.A0).equals("Disconnect"));

    screen.findViewById(R.id.z0).performClick();
    AppHost.waitFor("Steam unlinked", () -> !auth().has("steam") && label(R.id.z0).equals("Connect"));
  }

  /**
   * Reads a button's current text from screen.
   */
  private String label(int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /**
   * Fetches the auth object anew from the backend on each call, so the waits see every change; a
   * missing key means that provider is not linked.
   */
  private JsonObject auth() {
    return backend.get().userNamed("newcomer").getAsJsonObject("auth");
  }

  /** The provider's sign-in page that the screen opened (of this type) lands on the app's redirect. */
  private void redirect(Class<? extends Activity> type, String url) throws Exception {
    // Both providers' pages are driven through the steamWebview view; the returned activity's
    // class shows which sign-in the screen opened.
    assertEquals(type, AppHost.redirectSignInPage(screen, R.id.steamWebview, url).getClass());
  }

  /**
   * URL-safe Base64 without padding, the same encoding as the id token's segments.
   */
  private static String base64(String json) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
  }
}
