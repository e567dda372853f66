/*
 * Covers email sign-up from BoardingActivity under Robolectric, against the backend of
 * BackendRule. The first test fills the form, gets one email refused, then goes on to the username
 * step and checks the new account on the backend and in UserPreferences. The second leaves the
 * form while the email check is held back, then checks that its late answer throws nothing on the
 * main thread and opens nothing.
 */
package tv.sliver.android.features.boarding.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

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
 * Sign-up with email from the boarding screen: the form, then the last step (the username), whose
 * request carries the reCAPTCHA token of the SafetyNet stand-in; the account is created on the
 * backend and the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void signUpWithEmailThroughTheLastStepOpensTheMainScreen() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
    AppHost.shownView(activity, R.id.loginText).performClick();
    // Runs the main queue so the tap's navigation commits before the form's fields are looked up.
    AppHost.idle();

    ((EditText) activity.findViewById(R.id.signup_email)).setText("new.viewer@example");
    ((EditText) activity.findViewById(R.id.signup_password)).setText("secret12");
    activity.findViewById(R.id.signup_next).performClick();
    TextView error = activity.findViewById(R.id.signup_error);
    // The first email lacks the ".test" ending the second one has; the form refuses it and shows
    // its error line.
    assertTrue(error.isShown());

    ((EditText) activity.findViewById(R.id.signup_email)).setText("new.viewer@example.test");
    activity.findViewById(R.id.signup_next).performClick();
    // The form's check answers on the main thread some time later, so the username field is waited
    // for.
    EditText username = AppHost.waitFor("the last step", () -> activity.findViewById(R.id.finish_signup_username));
    assertEquals("newviewer", username.getText().toString());
    username.setText("new_viewer");
    // An email account takes the User.SLIVER branch of signup, which asks SafetyNet for a
    // reCAPTCHA token before createUser.
    activity.findViewById(R.id.finish_signup_next).performClick();

    Intent next = AppHost.nextStartedActivity(activity);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    JsonObject account = backend.get().userNamed("new_viewer");
    assertNotNull(account);
    assertEquals("new.viewer@example.test", account.get("email").getAsString());
    assertEquals(account.get("id").getAsString(), new UserPreferences(activity).getUserId());
    // The suggested name, replaced in the field, must not have been used for an account.
    assertNull(backend.get().userNamed("newviewer"));
  }

  @Test
  public void leavingTheFormBeforeTheEmailCheckAnswersLeavesTheAppRunning() throws Exception {
    // what reaches the main thread's handler ends the app on a device
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
    // Exceptions that reach this thread's handler are collected, so a crash becomes a failed
    // assertion rather than a stopped run.
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    // the email check goes out only when the test lets it, after the user has left the form
    TestScheduler network = new TestScheduler();
    try {
      BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();
      AppHost.shownView(activity, R.id.loginText).performClick();
      AppHost.idle();
      ((EditText) activity.findViewById(R.id.signup_email)).setText("new.viewer@example.test");
      ((EditText) activity.findViewById(R.id.signup_password)).setText("secret12");
      // Set only now, so the screen's earlier work ran on the real io scheduler and only the email
      // check is held.
      RxJavaPlugins.setIoSchedulerHandler(io -> network);
      activity.findViewById(R.id.signup_next).performClick();
      activity.findViewById(R.id.signup_back).performClick();
      AppHost.idle();
      assertNull(activity.findViewById(R.id.signup_email));

      network.triggerActions();
      AppHost.idle();
      // Compared with an empty list, so a failure prints the collected throwables.
      assertEquals(new ArrayList<>(), crashes);
      assertNull(activity.findViewById(R.id.finish_signup_username));
    } finally {
      RxJavaPlugins.reset();
      // Restores the default scheduler and the thread's own handler for later tests.
      Thread.currentThread().setUncaughtExceptionHandler(host);
    }
  }
}
