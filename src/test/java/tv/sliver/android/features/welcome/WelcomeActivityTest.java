/*
 * Drives the welcome screen built by WelcomeActivity.createIntent through its pager pages. The
 * first test covers a wrong log-in, a password reset for an unknown and then a known address, a
 * correct log-in, and guest entry. The second covers e-mail sign-up, a username refused and then
 * accepted, and picking a favourite game. The helpers read the pager's current page, fill fields,
 * and check that MainNavigationActivity was started with the right is_guest extra while the
 * welcome screen finishes.
 */
package tv.sliver.android.features.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserHelpers;

/**
 * The older version's welcome screen, as MainNavigationActivity opens it without a session
 * (WelcomeActivity.createIntent): its pages (choices, log in, forgot password, e-mail sign-up,
 * username, favourite games) against the local backend; each way in opens MainNavigationActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Each call builds a fresh welcome screen, so the guest check starts from the first page with no
   * session from earlier steps.
   */
  private static WelcomeActivity openWelcome() {
    return Robolectric.buildActivity(WelcomeActivity.class,
        WelcomeActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
  }

  /** The pager's page in front. */
  private static View page(WelcomeActivity welcome) {
    ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
    // Idling first lets a pager move triggered by the last click be applied before the current
    // item is read.
    AppHost.idle();
    // Returns the view of the adapter's fragment for the current item; that is null if the
    // fragment has no view.
    return ((WelcomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
  }

  /**
   * Sets the text and returns the layout, so its error can be read after the backend answers.
   */
  private static TextInputLayout field(View page, int wrapper, String text) {
    TextInputLayout field = page.findViewById(wrapper);
    field.getEditText().setText(text);
    return field;
  }

  /**
   * A missing is_guest extra falls back to !guest and so never matches; for example, with guest
   * true and no extra the value read is false.
   */
  private static boolean opensMainNavigation(WelcomeActivity welcome, boolean guest) throws Exception {
    Intent next = AppHost.nextStartedActivity(welcome);
    return next.getComponent().getClassName().equals(MainNavigationActivity.class.getName())
        && next.getBooleanExtra("is_guest", !guest) == guest && welcome.isFinishing();
  }

  @Test
  public void logInResetAPasswordOrGoOnAsAGuest() throws Exception {
    WelcomeActivity welcome = openWelcome();
    TextView haveAnAccount = page(welcome).findViewById(R.id.login);
    assertEquals("Already have an account? Log in", haveAnAccount.getText().toString());
    haveAnAccount.performClick();
    View login = page(welcome);
    field(login, R.id.email_wrapper, "cleo@example.test");
    TextInputLayout password = field(login, R.id.password_wrapper, "wrongpass");
    login.findViewById(R.id.login).performClick();
    // String.valueOf turns a null error into "null", so the comparison simply fails until the
    // error is set.
    AppHost.waitFor("the log-in error", () -> "Wrong username or password".equals(String.valueOf(password.getError())));

    login.findViewById(R.id.forgot_password).performClick();
    View forgot = page(welcome);
    TextInputLayout email = field(forgot, R.id.email_wrapper, "nobody@example.test");
    forgot.findViewById(R.id.send_email).performClick();
    AppHost.waitFor("the reset error", () -> "No account uses this e-mail".equals(String.valueOf(email.getError())));
    field(forgot, R.id.email_wrapper, "cleo@example.test");
    forgot.findViewById(R.id.send_email).performClick();
    // A dialog appearing is taken as the reset being sent; the outbox is then checked for the
    // address it went to.
    AppHost.waitFor("the reset mail", () -> ShadowDialog.getLatestDialog() != null);
    assertTrue(backend.get().outbox.toString().contains("to cleo@example.test"));

    page(welcome).findViewById(R.id.login).performClick();
    View again = page(welcome);
    field(again, R.id.email_wrapper, "cleo@example.test");
    field(again, R.id.password_wrapper, "cleopass");
    again.findViewById(R.id.login).performClick();
    assertTrue(opensMainNavigation(welcome, false));
    // The session must record the id of the account that logged in.
    assertEquals("usr3", UserHelpers.getUserId(welcome));

    WelcomeActivity guest = openWelcome();
    page(guest).findViewById(R.id.continue_guest).performClick();
    assertTrue(opensMainNavigation(guest, true));
  }

  @Test
  public void signUpWithAUsernameSavesTheFavouriteGames() throws Exception {
    WelcomeActivity welcome = openWelcome();
    page(welcome).findViewById(R.id.signup_email).performClick();
    View signup = page(welcome);
    field(signup, R.id.email_wrapper, "finn@example.test");
    field(signup, R.id.password_wrapper, "finnpass");
    signup.findViewById(R.id.signup).performClick();

    // The lambda returns null until the current page has a username field, then returns that page.
    View username = AppHost.waitFor("the username page",
        () -> page(welcome).findViewById(R.id.username_wrapper) != null ? page(welcome) : null);
    TextInputLayout name = field(username, R.id.username_wrapper, "cleo");
    username.findViewById(R.id.save_button).performClick();
    // A username already in use gets an error from the backend.
    AppHost.waitFor("the name taken", () -> name.getError() != null);
    field(username, R.id.username_wrapper, "finn");
    username.findViewById(R.id.save_button).performClick();

    // The games list may exist before it is filled, so the wait requires at least one item in its
    // adapter.
    RecyclerView games = AppHost.waitFor("the games", () -> {
      RecyclerView list = page(welcome).findViewById(R.id.favorite_games_recycler);
      return list != null && list.getAdapter().getItemCount() > 0 ? list : null;
    });
    AppHost.tapText(games, "Puzzle Quest");
    page(welcome).findViewById(R.id.favorite_games_done).performClick();

    assertTrue(opensMainNavigation(welcome, false));
    // favorite_games is stored as a JSON array of ids, and the tapped game must be its only entry.
    assertEquals("[\"gam2\"]", backend.get().userNamed("finn").get("favorite_games").toString());
    // The session must hold the new account's id as the backend assigned it.
    assertEquals(backend.get().userNamed("finn").get("id").getAsString(), UserHelpers.getUserId(welcome));
  }
}
