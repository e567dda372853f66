/*
 * Runs FinishSignupFragment in a real BoardingActivity under Robolectric, against the backend of
 * BackendRule. setUp reaches the screen through the boarding nav graph with a RawUser in its
 * arguments. The tests then work its views as a user would: a chosen name that ends in
 * MainActivity with a stored user, a name refused by the local length check, and a back press made
 * before any request has run, which must create no account.
 */
package tv.sliver.android.features.boarding.finishsignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.RawUser;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/**
 * The last sign-up step for a Twitch account that has no user yet (the local backend's
 * "newcomer"), reached as the boarding screens reach it: through the nav graph, with the account
 * in the argument "argument_raw_user".
 */
@RunWith(RobolectricTestRunner.class)
public class FinishSignupFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Context context = RuntimeEnvironment.getApplication();
  private BoardingActivity activity;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();

    // Any auth type other than User.SLIVER sends the presenter's signup through
    // buildRawUserSignupRequest, so this path needs no reCAPTCHA token.
    RawUser twitchUser = new RawUser.Builder()
        .authType(User.Companion.getTWITCH())
        .authId("tw-newcomer")
        .authToken("twitch-token-newcomer")
        .username("newcomer")
        .build();
    Bundle arguments = new Bundle();
    // The key must be the one onViewCreated reads; under any other key setUser is never called and
    // the username field starts empty.
    arguments.putParcelable("argument_raw_user", twitchUser);
    NavHostFragment navHost =
        (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.boardingNavHost);
    navHost.getNavController().navigate(R.id.boardingCompleteUserFragment, arguments);
    Fragment shown = AppHost.shownFragment(activity, R.id.boardingNavHost);
    assertTrue(String.valueOf(shown), shown instanceof FinishSignupFragment);
  }

  @Test
  public void chosenUsernameCreatesTheAccountAndOpensTheMainScreen() throws Exception {
    EditText username = activity.findViewById(R.id.finish_signup_username);
    assertEquals("newcomer", username.getText().toString());

    // Eleven characters pass the four-character minimum, so submitUsername goes on to
    // isUsernameInUse and then createUser.
    username.setText("newcomer_tv");
    activity.findViewById(R.id.finish_signup_next).performClick();

    // Both requests run on io threads and answer on the main thread, so the start of MainActivity
    // is waited for.
    Intent next = AppHost.nextStartedActivity(activity);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    UserPreferences preferences = new UserPreferences(context);
    assertNotNull(preferences.getUserId());
    assertNotNull(preferences.getString("access_token"));
  }

  @Test
  public void tooShortUsernameIsRefusedWithoutAskingTheServer() {
    ((EditText) activity.findViewById(R.id.finish_signup_username)).setText("abc");
    // "abc" has three characters, one short of the minimum, so showError runs before any request
    // is made.
    activity.findViewById(R.id.finish_signup_next).performClick();
    AppHost.idle();

    TextView error = activity.findViewById(R.id.finish_signup_error);
    // isShown is true only for a VISIBLE view, and hideError leaves the line INVISIBLE, so this
    // proves showError ran.
    assertTrue(error.isShown());
    assertEquals(context.getString(R.string.username_invalid_length), error.getText().toString());
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertNull(new UserPreferences(context).getUserId());
  }

  @Test
  public void goingBackBeforeTheServerAnswersCreatesNoAccount() throws Exception {
    // the requests go out only when the test lets them, after the user has gone back
    TestScheduler network = new TestScheduler();
    try {
      // Set before the click, so the isUsernameInUse subscription already lands on the test's
      // scheduler.
      RxJavaPlugins.setIoSchedulerHandler(io -> network);
      ((EditText) activity.findViewById(R.id.finish_signup_username)).setText("newcomer_tv");
      activity.findViewById(R.id.finish_signup_next).performClick();
      // Back pops the fragment; its onDestroyView disposes the presenter's requests while they are
      // still queued.
      activity.findViewById(R.id.finish_signup_back).performClick();
      AppHost.idle();
      assertNull(activity.findViewById(R.id.finish_signup_username));

      // Each io step is queued only after the previous answer reaches the main thread, so each
      // round triggers the queue and then runs the main thread.
      for (int step = 0; step < 3; step++) {
        network.triggerActions();
        AppHost.idle();
      }
      assertNull(backend.get().userNamed("newcomer_tv"));
      assertNull(new UserPreferences(context).getUserId());
      assertNull(shadowOf(activity).getNextStartedActivity());
    } finally {
      // In finally, so later tests get the default io scheduler even when an assertion fails.
      RxJavaPlugins.reset();
    }
  }
}
