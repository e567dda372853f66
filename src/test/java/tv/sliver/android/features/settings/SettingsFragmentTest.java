/*
 * Logs in, opens the settings page of the profile, taps log out and confirms the dialog, then
 * checks both the app and the backend. The old access token is then sent straight to the startup
 * endpoint to confirm that the server rejects it. The boarding screen that opened is used to log
 * in again, which must restore the same user id.
 */
package tv.sliver.android.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/**
 * The settings page of the profile tab: log out, once confirmed, ends the session and opens
 * boarding, from which the user logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void confirmedLogOutClearsTheSessionAndOpensBoarding() throws Exception {
    User user = AppHost.logIn("dex_plays", "dexpass1");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    // Page 2 of the profile is the settings page.
    AppHost.openProfilePage(main, 2);

    TextView logOut = AppHost.shownView(main, R.id.R2);
    assertEquals(main.getString(R.string.logout), logOut.getText().toString());
    logOut.performClick();
    // The latest dialog shown, which the log-out tap is expected to have opened.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.disconnect_content),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // Only the positive button logs out, so the session holds until this click.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    BoardingActivity boarding = AppHost.follow(main);
    // The main screen finishes as boarding opens, so back cannot return to it.
    assertTrue(main.isFinishing());
    assertTrue(new UserPreferences(main).isLoggedOut());
    // A direct HTTP request outside the app's client, so the app's cleared session cannot affect
    // it; it sends the old id and token in the two headers.
    HttpURLConnection startup = (HttpURLConnection) new URL(backend.get().baseUrl() + "startup").openConnection();
    startup.setRequestProperty("X-Auth-User", user.getId());
    startup.setRequestProperty("X-Auth-Token", user.getAccessToken());
    // getInputStream throws IOException on an error status, so a failure reply fails the test
    // here.
    String answer = new String(startup.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(answer, answer.contains("\"is_access_token_valid\":false"));

    // the boarding screen and a new log-in go on against this machine's backend
    AppHost.shownView(boarding, R.id.login_login).performClick();
    // Idles so the log-in form is in place before its fields are filled.
    AppHost.idle();
    ((EditText) boarding.findViewById(R.id.emailEdit)).setText("dex_plays");
    ((EditText) boarding.findViewById(R.id.passwordEdit)).setText("dexpass1");
    boarding.findViewById(R.id.loginBtn).performClick();
    assertEquals(MainActivity.class.getName(), AppHost.nextStartedActivity(boarding).getComponent().getClassName());
    // The same id as before logging out, so the new session is the same user's.
    assertEquals(user.getId(), new UserPreferences(main).getUserId());
  }
}
