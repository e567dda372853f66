/*
 * Helpers for tests of the older screens. logIn authenticates through the app's shared APIManager
 * and stores the session there; openMainNavigation builds MainNavigationActivity; tab taps one of
 * its tabs and returns the page the pager then holds. logIn must run before openMainNavigation for
 * a logged-in screen.
 */
package tv.sliver.android.testing;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.features.mainnavigation.MainNavigationAdapter;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserHelpers;

/** The host's part for the older version's screens: a session as the older welcome screen keeps it. */
public final class OldApp {

  private OldApp() {
  }

  /**
   * Logs a user in as WelcomeActivity does (its presenter's authenticate, then onUserAuthenticated):
   * the user is stored through UserHelpers and the app's APIManager sends its credentials.
   */
  public static User logIn(String emailOrUsername, String password) {
    Application app = RuntimeEnvironment.getApplication();
    // getInstance returns the app's shared APIManager, so the credentials set below reach every
    // screen that uses it.
    APIManager api = APIManager.getInstance(app);
    // toBlocking().first() waits on the calling thread for the parsed user; a failed
    // authentication throws before anything is stored.
    User user = api.getUserRepository().authenticate(UserParser.parseAuthToSend(emailOrUsername, password))
        .map(UserParser.mObjectResponseParser).toBlocking().first();
    UserHelpers.saveUser(app, user);
    // The credentials are set on the shared client explicitly; saving the user alone does not
    // change the instance already built.
    api.setCredentials(user.getId(), user.getAccessToken());
    return user;
  }

  /** Opens the older main screen as the welcome screen does once logged in (or as a guest). */
  public static MainNavigationActivity openMainNavigation(boolean guest) {
    // The guest flag goes into the intent as the welcome screen passes it; setup takes the
    // activity through create, start and resume.
    return Robolectric.buildActivity(MainNavigationActivity.class,
        MainNavigationActivity.createIntent(RuntimeEnvironment.getApplication(), guest)).setup().get();
  }

  /** Taps the older main screen's tab (0 home, 1 search, 2 notifications, 3 profile); the page it shows. */
  public static Fragment tab(MainNavigationActivity main, int index) {
    ((TabLayout) main.findViewById(R.id.main_navigation_tab_layout)).getTabAt(index).view.performClick();
    // Lets the tap's page change run, so the pager's current item is the tapped tab's.
    AppHost.idle();
    ViewPager pager = main.findViewById(R.id.main_navigation_view_pager);
    // Reads the adapter's item at the pager's current position after the tap.
    return ((MainNavigationAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
  }
}
