package tv.sliver.android.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.boarding.home.BoardingHomeFragment;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.utils.UserPreferences;

/**
 * The phone launcher, started through the real SliverApplication with no user logged in, against
 * the local backend: once it has answered the startup check, MainActivity hands over to the
 * boarding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
  private LocalBackend backend;
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    backend = LocalBackend.open();
    new UserPreferences(context).putString("api_url", backend.baseUrl());
    // the guest's sign-up variant ("st" of the install link), so the boarding layout is known
    context.getSharedPreferences("SHARED_PREFERENCES_GUEST_FILE", Context.MODE_PRIVATE)
        .edit().putString("st", "crypto").commit();
  }

  @After
  public void tearDown() throws Exception {
    backend.stop();
  }

  @Test
  public void loggedOutLaunchShowsTheBoardingScreen() throws Exception {
    assertTrue(context instanceof SliverApplication);
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(context, MainActivity.class);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

    Intent next = waitForStartedActivity(main);

    assertEquals(BoardingActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(main.isFinishing());

    BoardingActivity boarding = Robolectric.buildActivity(BoardingActivity.class, next).setup().get();
    Fragment navHost = boarding.getSupportFragmentManager().findFragmentById(R.id.boardingNavHost);
    Fragment shown = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    assertTrue(String.valueOf(shown), shown instanceof BoardingHomeFragment);
    assertTrue(boarding.findViewById(R.id.loginDefaultContainer).isShown());
    TextView header = boarding.findViewById(R.id.loginDefaultContainer).findViewById(R.id.login_header_text);
    assertEquals(context.getString(R.string.boarding_login_message), header.getText().toString());
  }

  /** The startup check runs on an io thread; its answer reaches the main thread some time later. */
  private static Intent waitForStartedActivity(MainActivity activity) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null) {
        return next;
      }
      Thread.sleep(50);
    }
    assertNotNull("MainActivity started no other activity", null);
    return null;
  }
}
