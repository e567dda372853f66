package tv.sliver.android.features.mainnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.guest.GuestPlaceholderFragment;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.notifications.NotificationsFragment;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.search.SearchFragment;
import tv.sliver.android.features.welcome.WelcomeActivity;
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

  private static MainNavigationActivity open(boolean guest) {
    return Robolectric.buildActivity(MainNavigationActivity.class,
        MainNavigationActivity.createIntent(RuntimeEnvironment.getApplication(), guest)).setup().get();
  }

  /** Taps the tab; the page it shows. */
  private static Fragment tab(MainNavigationActivity main, int index) {
    ((TabLayout) main.findViewById(R.id.main_navigation_tab_layout)).getTabAt(index).view.performClick();
    AppHost.idle();
    ViewPager pager = main.findViewById(R.id.main_navigation_view_pager);
    return ((MainNavigationAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
  }

  private static void waitForText(Fragment page, String text) throws Exception {
    AppHost.waitFor(text, () -> AppHost.shownTexts(page.getView()).contains(text));
  }

  @Test
  public void eachTabShowsItsScreen() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    MainNavigationActivity main = open(false);

    Fragment home = tab(main, 0);
    assertTrue(home instanceof HomeFragment);
    waitForText(home, "ana_streams");
    Fragment search = tab(main, 1);
    assertTrue(search instanceof SearchFragment);
    ((EditText) search.getView().findViewById(R.id.d5)).setText("puzzle");
    waitForText(search, "Puzzle Quest");
    Fragment notifications = tab(main, 2);
    assertTrue(notifications instanceof NotificationsFragment);
    waitForText(notifications, "replied to your comment");
    Fragment profile = tab(main, 3);
    assertTrue(profile instanceof ProfileFragment);
    waitForText(profile, "cleo");
  }

  @Test
  public void aGuestSeesPlaceholdersThatOpenTheWelcomeScreenAsDoesNoSession() throws Exception {
    MainNavigationActivity noSession = open(false);
    assertEquals(WelcomeActivity.class.getName(), AppHost.nextStartedActivity(noSession).getComponent().getClassName());
    assertTrue(noSession.isFinishing());

    MainNavigationActivity guest = open(true);
    waitForText(tab(guest, 0), "ana_streams");
    assertTrue(tab(guest, 2) instanceof GuestPlaceholderFragment);
    Fragment profile = tab(guest, 3);
    assertTrue(profile instanceof GuestPlaceholderFragment);
    profile.getView().findViewById(R.id.connect_button).performClick();
    Intent welcome = AppHost.nextStartedActivity(guest);
    assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
  }
}
