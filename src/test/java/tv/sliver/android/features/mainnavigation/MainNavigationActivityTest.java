/*
 * Checks MainNavigationActivity as opened through OldApp, where openMainNavigation's flag selects
 * a guest session. A logged-in user gets home, search, notifications and profile fragments at tab
 * indexes 0 to 3, and each waits for a text from the backend. With no usable session, either none
 * at all or a token the startup check rejects, the activity starts WelcomeActivity and finishes.
 * As a guest it shows the home list, but the notifications and profile tabs are placeholders whose
 * connect button opens the welcome screen.
 */
package tv.sliver.android.features.mainnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.guest.GuestPlaceholderFragment;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.notifications.NotificationsFragment;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.search.SearchFragment;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/**
 * The older version's main screen, as the welcome screen opens it (MainNavigationActivity.createIntent):
 * its four tabs for a user logged in, the guest placeholders, and the welcome screen without a session.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void eachTabShowsItsScreen() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    // false opens a regular session; the second test uses true for a guest.
    MainNavigationActivity main = OldApp.openMainNavigation(false);

    Fragment home = OldApp.tab(main, 0);
    assertTrue(home instanceof HomeFragment);
    AppHost.waitForText(home.getView(), "ana_streams");
    Fragment search = OldApp.tab(main, 1);
    assertTrue(search instanceof SearchFragment);
    ((EditText) search.getView().findViewById(R.id.d5)).setText("puzzle");
    AppHost.waitForText(search.getView(), "Puzzle Quest");
    Fragment notifications = OldApp.tab(main, 2);
    assertTrue(notifications instanceof NotificationsFragment);
    AppHost.waitForText(notifications.getView(), "replied to your comment");
    Fragment profile = OldApp.tab(main, 3);
    assertTrue(profile instanceof ProfileFragment);
    AppHost.waitForText(profile.getView(), "cleo");
  }

  @Test
  public void aGuestSeesPlaceholdersThatOpenTheWelcomeScreenAsDoesNoSession() throws Exception {
    MainNavigationActivity noSession = OldApp.openMainNavigation(false);
    assertEquals(WelcomeActivity.class.getName(), AppHost.nextStartedActivity(noSession).getComponent().getClassName());
    assertTrue(noSession.isFinishing());

    // a signed-in user whose token the startup check reports invalid has no session either
    User cleo = OldApp.logIn("cleo", "cleopass");
    // Keeps the user id but stores a token the backend does not accept.
    APIManager.getInstance(RuntimeEnvironment.getApplication()).setCredentials(cleo.getId(), "revoked");
    MainNavigationActivity revoked = OldApp.openMainNavigation(false);
    assertEquals(WelcomeActivity.class.getName(), AppHost.nextStartedActivity(revoked).getComponent().getClassName());
    assertTrue(revoked.isFinishing());

    MainNavigationActivity guest = OldApp.openMainNavigation(true);
    AppHost.waitForText(OldApp.tab(guest, 0).getView(), "ana_streams");
    // The notifications and profile tabs both show the guest placeholder.
    assertTrue(OldApp.tab(guest, 2) instanceof GuestPlaceholderFragment);
    Fragment profile = OldApp.tab(guest, 3);
    assertTrue(profile instanceof GuestPlaceholderFragment);
    profile.getView().findViewById(R.id.connect_button).performClick();
    Intent welcome = AppHost.nextStartedActivity(guest);
    assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
  }
}
