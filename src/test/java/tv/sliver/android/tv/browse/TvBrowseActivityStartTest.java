package tv.sliver.android.tv.browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.sliver.android.R;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.utils.UserPreferences;

/** The leanback launcher on a TV, through the real SliverApplication, against the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvBrowseActivityStartTest {
  private LocalBackend backend;
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    backend = LocalBackend.open();
    new UserPreferences(context).putString("api_url", backend.baseUrl());
  }

  @After
  public void tearDown() throws Exception {
    backend.stop();
  }

  @Test
  public void leanbackLaunchShowsTheBrowseScreen() throws Exception {
    assertTrue(context instanceof SliverApplication);
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        .setClass(context, TvBrowseActivity.class);
    TvBrowseActivity activity = Robolectric.buildActivity(TvBrowseActivity.class, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    Fragment browse = activity.getSupportFragmentManager().findFragmentById(R.id.browse_fragment);
    assertTrue(String.valueOf(browse), browse instanceof TvBrowseFragment);
    assertTrue(browse.isResumed());
    assertTrue(browse.getView().isShown());
  }
}
