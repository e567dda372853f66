/*
 * Checks where each control on the boarding choice screen leads: the Facebook button's toast, the
 * Twitch connect screen, the two legal web pages, the log-in form and the sign-up form. Back from
 * the log-in form must return to this screen. A second test calls the Facebook SDK's login
 * directly, below the app's beta guard, and expects the main screen with the linked seeded account
 * stored as the user.
 */
package tv.sliver.android.features.boarding.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.boarding.login.LoginFragment;
import tv.sliver.android.features.boarding.signup.SignupFragment;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.openid.TwitchConnectActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.ui.components.WebViewActivity;
import tv.sliver.android.utils.UserPreferences;

/**
 * The boarding choice screen, the first screen a logged-out user sees: Facebook (behind its beta
 * guard), Twitch, log in, sign up with email, and the terms and privacy links.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardingHomeFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void eachButtonAndLegalLinkOpensItsScreen() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();

    // On this build the login_google view shows the Facebook beta toast.
    AppHost.shownView(activity, R.id.login_google).performClick();
    assertEquals("Facebook is not available on beta build", ShadowToast.getTextOfLatestToast());
    // The login_skip view starts the Twitch connect activity.
    AppHost.shownView(activity, R.id.login_skip).performClick();
    assertEquals(TwitchConnectActivity.class.getName(), AppHost.nextStartedActivity(activity).getComponent().getClassName());

    TextView terms = AppHost.shownView(activity, R.id.termsText);
    Spanned legal = (Spanned) terms.getText();
    Map<String, String> pages = new HashMap<>();
    // Each clickable span in the legal text is tapped in turn, and its own text is mapped to the
    // "argument_url" extra of the web view it starts. The map must end up with exactly the two
    // legal pages, so an extra, missing or swapped link fails the test.
    for (ClickableSpan link : legal.getSpans(0, legal.length(), ClickableSpan.class)) {
      link.onClick(terms);
      Intent page = AppHost.nextStartedActivity(activity);
      assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
      pages.put(legal.subSequence(legal.getSpanStart(link), legal.getSpanEnd(link)).toString(), page.getStringExtra("argument_url"));
    }
    assertEquals(Map.of("Terms of Service", "https://legacy.service.example/terms-of-service",
        "Privacy Policy", "https://www.service.example/privacy.html"), pages);

    TextView logIn = AppHost.shownView(activity, R.id.login_login);
    assertEquals("Log in", logIn.getText().toString());
    logIn.performClick();
    assertTrue(AppHost.shownFragment(activity, R.id.boardingNavHost) instanceof LoginFragment);
    // Back must pop the log-in form and show the choice screen again before the sign-up link is
    // tried.
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(AppHost.shownFragment(activity, R.id.boardingNavHost) instanceof BoardingHomeFragment);
    // The loginText view opens the sign-up form, not the log-in form.
    AppHost.shownView(activity, R.id.loginText).performClick();
    assertTrue(AppHost.shownFragment(activity, R.id.boardingNavHost) instanceof SignupFragment);
  }

  /**
   * FacebookHelper.login shows a toast on this beta build and starts nothing, so the job begins
   * behind that guard: the Facebook SDK's login, whose stand-in completes it through the callback
   * the screen registered; oauth2Login logs the linked seed account in.
   */
  @Test
  public void facebookLoginOfALinkedAccountOpensTheMainScreen() throws Exception {
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class).setup().get();

    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

    Intent next = AppHost.nextStartedActivity(activity);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // The stored user id must be the id of the seeded "bo_games" account, looked up on the backend
    // by name.
    assertEquals(backend.get().userNamed("bo_games").get("id").getAsString(), new UserPreferences(activity).getUserId());
  }
}
