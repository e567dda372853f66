/*
 * Checks the change-password screen for two kinds of account. For an account with a password, a
 * mismatch between the two new-password fields shows password_mismatch; a match closes the screen,
 * after which only the new password logs in. An account created through a Twitch sign-up has no
 * old password; z3 is GONE for it, and a new password alone is accepted. Each test waits until m4
 * is GONE before it types.
 */
package tv.sliver.android.features.settings.changepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.models.RawUser;
import tv.sliver.android.models.User;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/** Settings' change-password screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void mismatchedPasswordsAreRefusedThenTheNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
    AppHost.logIn("dex_plays", "dexpass1");
    ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
    // The fields are filled only after this condition holds.
    AppHost.waitFor("the form", () -> activity.findViewById(R.id.m4).getVisibility() == View.GONE);

    ((EditText) activity.findViewById(R.id.y3)).setText("dexpass1");
    ((EditText) activity.findViewById(R.id.o3)).setText("racecar77");
    ((EditText) activity.findViewById(R.id.w0)).setText("racecar78");
    // "racecar77" and "racecar78" differ by one character, so the screen must refuse them before
    // anything changes.
    activity.findViewById(R.id.Z4).performClick();
    TextView error = activity.findViewById(R.id.A1);
    // isShown is true only if the view and all of its parents are visible.
    assertTrue(error.isShown());
    assertEquals(activity.getString(R.string.password_mismatch), error.getText().toString());

    ((EditText) activity.findViewById(R.id.w0)).setText("racecar77");
    activity.findViewById(R.id.Z4).performClick();
    AppHost.waitFor("the screen to close", activity::isFinishing);
    // logIn throws when the backend refuses, so the old password must no longer work.
    assertThrows(RuntimeException.class, () -> AppHost.logIn("dex_plays", "dexpass1"));
    assertEquals("dex_plays", AppHost.logIn("dex_plays", "racecar77").getUsername());
  }

  @Test
  public void aUserWhoSignedUpWithTwitchSetsAPasswordWithoutAnOldOne() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The account is created with the same sign-up request the app builds, with Twitch as the
    // provider and no password, and is then saved as the session the screen acts for.
    User newcomer = AppHost.api().getUserClient().createUser(UserParser.INSTANCE.buildRawUserSignupRequest(
        new RawUser("tw-newcomer", "twitch-token-newcomer", "newcomer", "newcomer@example.test", "twitch", null, null), null))
        .blockingFirst();
    new UserPreferences(app).saveUser(newcomer);
    ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
    AppHost.waitFor("the form", () -> activity.findViewById(R.id.m4).getVisibility() == View.GONE);
    assertEquals(View.GONE, activity.findViewById(R.id.z3).getVisibility());

    ((EditText) activity.findViewById(R.id.o3)).setText("wheels42");
    ((EditText) activity.findViewById(R.id.w0)).setText("wheels42");
    activity.findViewById(R.id.Z4).performClick();
    AppHost.waitFor("the screen to close", activity::isFinishing);
    // The account had no password before, and the new one now logs in.
    assertEquals("newcomer", AppHost.logIn("newcomer", "wheels42").getUsername());
  }
}
