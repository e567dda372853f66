/*
 * Walks from the boarding home to the log-in form and on to forgot password, then submits that
 * form twice in one test. An unregistered address must show the error text and leave the backend's
 * outbox empty. A seeded address must bring up a dialog and put exactly one reset message in the
 * outbox. Confirming the dialog returns to the boarding home screen, not to the log-in form.
 */
package tv.sliver.android.features.boarding.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.boarding.home.BoardingHomeFragment;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Forgot password, reached from the log-in form: the backend mails a reset to a known address. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void unknownAddressShowsTheErrorAndAKnownOneGetsTheMail() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
    AppHost.shownView(activity, R.id.login_login).performClick();
    // Idling after each tap lets the next screen be laid out before its views are looked up.
    AppHost.idle();
    activity.findViewById(R.id.forgotPasswordTxt).performClick();
    AppHost.idle();
    EditText email = activity.findViewById(R.id.o1);

    email.setText("nobody@example.test");
    activity.findViewById(R.id.m5).performClick();
    TextView error = activity.findViewById(R.id.A1);
    // The lookup goes to the backend, so the error is awaited instead of checked right after the
    // click.
    AppHost.waitFor("the error", error::isShown);
    assertEquals(activity.getString(R.string.string_7f1300b4), error.getText().toString());
    // An empty outbox shows that no reset was mailed for the unknown address.
    assertTrue(backend.get().outbox.isEmpty());

    email.setText("dex@example.test");
    activity.findViewById(R.id.m5).performClick();
    // The latest dialog is polled until one exists, because it only appears once the backend has
    // answered.
    AlertDialog dialog = AppHost.waitFor("the dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
    assertEquals(activity.getString(R.string.string_7f1300b5),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    assertEquals(1, backend.get().outbox.size());
    // The message is passed as the failure text; it must begin with the recipient followed by the
    // reset subject.
    assertTrue(backend.get().outbox.get(0), backend.get().outbox.get(0).startsWith("to dex@example.test: Password reset"));

    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The positive button leaves forgot password for the boarding home, skipping the log-in form
    // it came from.
    assertTrue(AppHost.shownFragment(activity, R.id.boardingNavHost) instanceof BoardingHomeFragment);
  }
}
