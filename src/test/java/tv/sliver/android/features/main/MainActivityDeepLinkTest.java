/*
 * Checks how MainActivity routes VIEW intents, both at creation and through later new intents on
 * the same ActivityController. Web links name a channel alias, a video or a tab path, and a
 * custom-scheme link carries an encoded destination for the web view screen. Each case is checked
 * by its effect: either a started intent with the right extras, or the fragment shown in the nav
 * host. The second test starts logged out and goes through the boarding handoff and a Facebook
 * log-in. It then expects the stored link to be followed on the next main screen and cleared.
 */
package tv.sliver.android.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.sliver.android.R;
import tv.sliver.android.features.boarding.BoardingActivity;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.following.FollowingFragment;
import tv.sliver.android.features.profile.ProfileFragment;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.features.videos.popularlist.PopularVideosListFragment;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.ui.components.WebViewActivity;
import tv.sliver.android.utils.GuestPreferences;

/**
 * Links that open MainActivity (the web site's and thetatv://external ones): a channel's alias, a
 * video, the tabs, anything else in the web view; a link opened while logged out is followed once
 * the user has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDeepLinkTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Context context = RuntimeEnvironment.getApplication();

  private static Intent link(String uri) {
    // setClass makes the intent explicit, so no intent-filter matching is involved.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
  }

  private static Fragment shownTab(MainActivity main) {
    // The fragment currently displayed in the navigation host, which is the selected tab.
    return AppHost.shownFragment(main, R.id.navHostFragment);
  }

  @Test
  public void eachLinkOpensItsScreen() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // One controller serves the whole test, so later links reach the running activity as new
    // intents rather than fresh launches.
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, link("https://www.streamhub.example/ana")).setup();
    MainActivity main = controller.get();
    // A bare path segment is taken as a channel alias and passed to the channel screen.
    Intent channel = AppHost.nextStartedActivity(main);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals("ana", channel.getStringExtra("argument_channel_alias"));

    // The video screen receives the last path segment as its id.
    controller.newIntent(link("https://www.streamhub.example/video/vid2"));
    Intent video = AppHost.nextStartedActivity(main);
    assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("vid2", video.getStringExtra("video_id"));

    controller.newIntent(link("https://www.streamhub.example/following"));
    // Tab links change the shown fragment instead of starting an activity, and the switch may be
    // posted, so the test waits for it.
    AppHost.waitFor("the following tab", () -> shownTab(main) instanceof FollowingFragment);

    controller.newIntent(link("https://www.streamhub.example/account/inventory"));
    ProfileFragment profile = AppHost.waitFor("the profile tab",
        () -> shownTab(main) instanceof ProfileFragment ? (ProfileFragment) shownTab(main) : null);
    // The inventory path selects the profile tab and moves its pager to page 1.
    assertEquals(1, ((ViewPager) profile.requireView().findViewById(R.id.view_pager)).getCurrentItem());

    controller.newIntent(link("https://www.streamhub.example/discover/videos"));
    AppHost.waitFor("the videos tab", () -> shownTab(main) instanceof PopularVideosListFragment);

    // The destination parameter is percent-encoded, and the web view screen must receive it
    // decoded.
    controller.newIntent(link("thetatv://external?destination=https%3A%2F%2Fwww.streamhub.example%2Fabout"));
    Intent page = AppHost.nextStartedActivity(main);
    assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
    assertEquals("https://www.streamhub.example/about", page.getStringExtra("argument_url"));
  }

  @Test
  public void linkOpenedLoggedOutIsFollowedAfterLogInThenForgotten() throws Exception {
    MainActivity guest = Robolectric.buildActivity(MainActivity.class,
        link("https://www.streamhub.example/video/vid1")).setup().get();
    // Without a session the link cannot be followed yet, so the screen hands over to boarding
    // instead.
    Intent boarding = AppHost.nextStartedActivity(guest);
    assertEquals(BoardingActivity.class.getName(), boarding.getComponent().getClassName());

    // the Facebook log-in of the linked seed account (see BoardingHomeFragmentTest)
    BoardingActivity activity = Robolectric.buildActivity(BoardingActivity.class, boarding).setup().get();
    // The Facebook SDK's log-in is called directly rather than through a button; its result leads
    // boarding to start the intent read next.
    LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    Intent next = AppHost.nextStartedActivity(activity);

    // The main screen built from that intent must find the stored link and open the video.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    Intent video = AppHost.nextStartedActivity(main);
    assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("vid1", video.getStringExtra("video_id"));
    // The stored redirection is cleared once followed, so a later launch does not open the video
    // again.
    assertNull(new GuestPreferences(context).getRedirection());
  }
}
