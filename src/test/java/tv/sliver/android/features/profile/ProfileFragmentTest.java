/*
 * Before each test, opens the main screen on the Profile tab as a logged-in user; selectPage then
 * switches the profile's inner tabs. The first test checks which fragment each tab shows, that
 * each settings entry starts its activity, and that one entry sends the notification-settings
 * intent. The second checks that three entries open WebViewActivity on their pages. main and
 * profile are set in the @Before method and shared by both tests and by selectPage.
 */
package tv.sliver.android.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.dailyrewards.DailyRewardsActivity;
import tv.sliver.android.features.inventory.InventoryFragment;
import tv.sliver.android.features.invitefriends.InviteFriendsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.settings.SettingsFragment;
import tv.sliver.android.features.settings.changepassword.ChangePwdActivity;
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity;
import tv.sliver.android.features.settings.editprofile.EditProfileActivity;
import tv.sliver.android.features.subslist.SubsListActivity;
import tv.sliver.android.features.transactions.TransactionsActivity;
import tv.sliver.android.features.userdetails.UserDetailsFragment;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.ui.components.WebViewActivity;

/** The Profile tab of the main screen: the user's page, the inventory and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  /**
   * The main activity, from which the tests read the intents that each tap starts.
   */
  private MainActivity main;
  /**
   * The fragment shown in navHostFragment; its child fragment manager holds the tab pages.
   */
  private Fragment profile;

  /**
   * Runs before each test, so every test starts logged in on the Profile tab.
   */
  @Before
  public void openTheProfileTab() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    main = AppHost.mainScreenOnTab(R.id.profileFragment);
    profile = AppHost.shownFragment(main, R.id.navHostFragment);
  }

  /**
   * index is the tab's position in tabl; getTabAt returns null for an index out of range, and
   * select() then throws. After idling, the page is the first resumed child fragment; if none is
   * resumed, get() throws NoSuchElementException.
   */
  private Fragment selectPage(int index) {
    ((TabLayout) main.findViewById(R.id.tabl)).getTabAt(index).select();
    AppHost.idle();
    return profile.getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
  }

  @Test
  public void theThreeTabsShowTheirScreensAndEachSettingsEntryOpensItsScreen() throws Exception {
    // Going to 1 and then back to 0 checks that switching tabs resumes the user page again.
    assertTrue(selectPage(1) instanceof InventoryFragment);
    assertTrue(selectPage(0) instanceof UserDetailsFragment);
    Fragment settings = selectPage(2);
    assertTrue(settings instanceof SettingsFragment);
    assertEquals("Version 3.4.1", ((TextView) settings.requireView().findViewById(R.id.p7)).getText().toString());

    // entries and screens are parallel arrays: the i-th entry must open the i-th activity, so a
    // new entry needs its class at the same index.
    int[] entries = {R.id.O0, R.id.Z1, R.id.m1, R.id.T, R.id.x0, R.id.W6, R.id.d3};
    Class<?>[] screens = {DailyRewardsActivity.class, InviteFriendsActivity.class, EditProfileActivity.class,
        ChangePwdActivity.class, ConnectAuthActivity.class, TransactionsActivity.class, SubsListActivity.class};
    for (int i = 0; i < entries.length; i++) {
      settings.requireView().findViewById(entries[i]).performClick();
      // Compares class names, since the started intent carries only the component's name.
      assertEquals(screens[i].getName(), AppHost.nextStartedActivity(main).getComponent().getClassName());
    }
    // from Android 8 on, the notification channels are switched in the system's settings of the app
    settings.requireView().findViewById(R.id.x3).performClick();
    Intent notifications = AppHost.nextStartedActivity(main);
    // The platform's app-notification-settings action, with the app's package as its extra, makes
    // the system open this app's own page.
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
    assertEquals(main.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
  }

  @Test
  public void helpTermsAndPrivacyOpenTheirPages() throws Exception {
    Fragment settings = selectPage(2);
    // Parallel to pages: the i-th entry must load the i-th URL.
    int[] entries = {R.id.m2, R.id.g6, R.id.X3};
    String[] pages = {"https://community.streamhub.example/how-to-play/",
        "https://legacy.streamhub.example/terms-of-service", "https://www.streamhub.example/privacy.html"};
    for (int i = 0; i < entries.length; i++) {
      settings.requireView().findViewById(entries[i]).performClick();
      Intent next = AppHost.nextStartedActivity(main);
      assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
      // Robolectric does not launch started activities by itself, so the test builds
      // WebViewActivity from the intent to see what it loads.
      WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
      // The shadow records the URL passed to the web view's last load, so this checks the request
      // and not a fetched page.
      assertEquals(pages[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
  }
}
