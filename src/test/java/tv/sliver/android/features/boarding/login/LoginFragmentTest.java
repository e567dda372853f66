/*
 * Logs in through the form opened from the boarding home, first with a wrong password and then
 * with the right one. The failed try must show the login error and store no user. The second try
 * must open MainActivity, finish boarding and store the seeded account's id.
 */
package tv.sliver.android.features.boarding.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

/** The log-in form, opened from the boarding screen: a name or an e-mail and the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void wrongPasswordShowsTheErrorAndTheRightOneOpensTheMainScreen() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
    AppHost.shownView(activity, R.id.login_login).performClick();
    // Idling lets the log-in form be laid out before its fields are looked up.
    AppHost.idle();
    EditText name = activity.findViewById(R.id.emailEdit);
    EditText password = activity.findViewById(R.id.passwordEdit);

    name.setText("cleo");
    // This is the right password with a "0" added, so only the password is wrong.
    password.setText("cleopass0");
    activity.findViewById(R.id.loginBtn).performClick();
    TextView error = activity.findViewById(R.id.errorTxt);
    // The check runs on the backend, so the error is awaited.
    AppHost.waitFor("the error", error::isShown);
    assertEquals(activity.getString(R.string.login_error), error.getText().toString());
    // A failed log-in must leave no user id behind.
    assertNull(new UserPreferences(activity).getUserId());

    // The second try gives the account's e-mail instead of its name, so this pass also covers
    // looking the user up by e-mail.
    name.setText("cleo@example.test");
    password.setText("cleopass");
    activity.findViewById(R.id.loginBtn).performClick();

    Intent next = AppHost.nextStartedActivity(activity);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    // The stored id must match the seeded account's id on the backend.
    assertEquals(backend.get().userNamed("cleo").get("id").getAsString(), new UserPreferences(activity).getUserId());
  }
}
