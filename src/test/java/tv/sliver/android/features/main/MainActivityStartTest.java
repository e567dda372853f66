/*
 * Launches the main screen through SliverApplication and the local backend, then checks what
 * happens once the startup check answers. There are three cases. With no session it hands over to
 * BoardingActivity and finishes. When the server's minimum is above the app's version, an update
 * dialog opens the store. A logged-in user can switch through all five bottom tabs. The tabs test
 * swaps RxJava's io scheduler for a TestScheduler and collects uncaught exceptions; both hooks are
 * restored in finally so later tests get the real ones.
 */
package tv.sliver.android.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.sliver.android.R;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.boarding.home.BoardingHomeFragment;
import tv.sliver.android.features.following.FollowingFragment;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.leaderboard.LeaderboardFragment;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.videos.popularlist.PopularVideosListFragment;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The phone launcher, started through the real SliverApplication against the local backend: once
 * it has answered the startup check, MainActivity hands a logged-out user over to the boarding
 * screen and shows a logged-in one its five tabs; an app older than the server's minimum is asked to
 * update.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // the guest's sign-up variant ("st" of the install link), so the boarding layout is known
    context.getSharedPreferences("SHARED_PREFERENCES_GUEST_FILE", Context.MODE_PRIVATE)
        .edit().putString("st", "crypto").commit();
  }

  private MainActivity launch() throws Exception {
    // Confirms the launch runs through the real application object rather than a plain
    // Application.
    assertTrue(context instanceof SliverApplication);
    return AppHost.mainScreenOnTab(0);
  }

  @Test
  public void loggedOutLaunchShowsTheBoardingScreen() throws Exception {
    MainActivity main = launch();

    Intent next = AppHost.nextStartedActivity(main);

    assertEquals(BoardingActivity.class.getName(), next.getComponent().getClassName());
    // After the handoff the main screen finishes itself.
    assertTrue(main.isFinishing());

    BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class, next).setup().get();
    Fragment shown = AppHost.shownFragment(boarding, R.id.boardingNavHost);
    assertTrue(String.valueOf(shown), shown instanceof BoardingHomeFragment);
    // With the variant stored in setUp, the default log-in container is shown with the standard
    // log-in message.
    assertTrue(boarding.findViewById(R.id.loginDefaultContainer).isShown());
    TextView header = boarding.findViewById(R.id.loginDefaultContainer).findViewById(R.id.login_header_text);
    assertEquals(context.getString(R.string.boarding_login_message), header.getText().toString());
  }

  @Test
  public void serverMinimumVersionAboveTheAppsAsksForTheUpdate() throws Exception {
    // This minimum is set above the app's version, which forces the update path.
    backend.get().setSetting("min_app_version", 99999);
    MainActivity main = launch();

    // The dialog appears only after the asynchronous startup check, and getLatestDialog returns
    // null until then.
    AlertDialog dialog = AppHost.waitFor("the update dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
    TextView message = dialog.findViewById(android.R.id.message);
    assertEquals(context.getString(R.string.update_app_message), message.getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    Intent store = AppHost.nextStartedActivity(main);
    // The positive button opens the store page for the app's own package through the market
    // scheme, and the main screen finishes.
    assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    assertTrue(main.isFinishing());
  }

  @Test
  public void loggedInUserTapsEachOfTheFiveTabs() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    BottomNavigationView bottomNav = main.findViewById(R.id.bottomNav);
    assertTrue(bottomNav.isShown());

    // a slow network: each tab's request is answered only after all five were tapped; what reaches
    // the main thread's handler ends the app on a device
    TestScheduler network = new TestScheduler();
    // Every io scheduler lookup now gets the test scheduler, whose actions run only when
    // triggerActions is called.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
    List<Throwable> crashes = new ArrayList<>();
    Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
    // Exceptions reaching this thread's handler are collected instead of ending the run, so they
    // can be compared once all tabs have been visited.
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      int[] tabs = {R.id.sliverVideos, R.id.menuFollowing, R.id.leaderboard, R.id.profileFragment, R.id.sliverStreams};
      Class<?>[] fragments = {PopularVideosListFragment.class, FollowingFragment.class, LeaderboardFragment.class,
          ProfileFragment.class, HomeFragment.class};
      for (int i = 0; i < tabs.length; i++) {
        // Each tap must show its fragment with a visible view at once, before any network answer.
        main.findViewById(tabs[i]).performClick();
        Fragment shown = AppHost.shownFragment(main, R.id.navHostFragment);
        assertTrue(String.valueOf(shown), fragments[i].isInstance(shown));
        assertTrue(shown.requireView().isShown());
      }
      // All pending requests now complete together, after most of their fragments have been
      // replaced; idle then runs whatever they posted to the main thread.
      network.triggerActions();
      AppHost.idle();
    } finally {
      RxJavaPlugins.setIoSchedulerHandler(null);
      Thread.currentThread().setUncaughtExceptionHandler(host);
    }
    // Comparing against an empty list prints any collected exceptions on failure.
    assertEquals(new ArrayList<>(), crashes);
    // No activity was started, so the tab switching neither redirected nor closed the screen.
    assertNull(shadowOf(main).getNextStartedActivity());
    assertTrue(!main.isFinishing());
  }
}
