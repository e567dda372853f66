/*
 * Covers ChannelDetailsActivity against the backend's media server and seeded channels. A live
 * channel must request its master playlist first and then fetch segments. Picking 360p from the
 * resolution sheet must fetch that variant. The w6 control must reveal the TFuel earnings panel
 * and its sharing switch, whose label follows the switch. An offline channel must hand over to its
 * videos screen and finish itself.
 */
package tv.sliver.android.features.channeldetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.tfuelearnings.TFuelEarningsFragment;
import tv.sliver.android.features.channelvideos.ChannelVideosActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Watching a live channel: the stream plays from the local backend; an offline channel opens its videos. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsActivityTest {
  /**
   * backend.get() exposes the backend's state that the tests read: the media paths it served and
   * its users.
   */
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void liveStreamPlaysSwitchesResolutionAndShowsTheTfuelEarnings() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    ChannelDetailsActivity channel = AppHost.openLiveChannel("ana_streams");

    // The stream counts as playing once any ".ts" segment under the lvs1 path has been served.
    AppHost.waitFor("a segment of the stream", () -> backend.get().servedMedia().stream()
        .anyMatch(path -> path.startsWith("/v1/hls/lvs1/") && path.endsWith(".ts")));
    // The first media request must be the master playlist.
    assertEquals("/v1/hls/lvs1/master.m3u8", backend.get().servedMedia().get(0));

    AppHost.shownView(channel, R.id.video_frame).performClick();
    AppHost.shownView(channel, R.id.resolutions_container).performClick();
    AppHost.idle();
    // The resolution sheet is found by its fragment tag, "Resolution sheet".
    DialogFragment sheet = (DialogFragment) channel.getSupportFragmentManager().findFragmentByTag("Resolution sheet");
    // Counting the requests made so far means the wait below looks only at requests after the tap,
    // so a 360p playlist fetched earlier cannot satisfy it.
    int served = backend.get().servedMedia().size();
    AppHost.tapText(sheet.requireView(), "360p");
    AppHost.waitFor("the 360p stream", () -> backend.get().servedMedia().subList(served, backend.get().servedMedia().size())
        .contains("/v1/hls/lvs1/360p.m3u8"));

    // Tapping w6 must show a TFuelEarningsFragment whose view is on screen; a fragment that is
    // only attached does not count.
    AppHost.shownView(channel, R.id.w6).performClick();
    AppHost.idle();
    assertTrue(channel.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof TFuelEarningsFragment && f.requireView().isShown()));
  }

  @Test
  public void offlineChannelOpensItsVideos() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // A bare activity serves as the launcher, so the channel screen can be started and followed
    // for channel "usr4".
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    ChannelDetailsActivity.Companion.start(home, "usr4");
    ChannelDetailsActivity channel = AppHost.follow(home);
    // The enter transition is ended before checking what the channel screen started.
    AppHost.endEnterTransition(channel);

    // Channel "usr4" is offline, so the screen starts its videos with that streamer id and
    // finishes itself.
    Intent videos = AppHost.nextStartedActivity(channel);
    assertEquals(ChannelVideosActivity.class.getName(), videos.getComponent().getClassName());
    assertEquals("usr4", videos.getStringExtra(ChannelVideosActivity.STREAMER_ID_BUNDLE_ID));
    assertTrue(channel.isFinishing());
  }

  @Test
  public void theSharingLabelSaysWhatTheSwitchIs() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    ChannelDetailsActivity channel = AppHost.openLiveChannel("ana_streams");
    // The sharing switch lives in the panel that w6 reveals.
    AppHost.shownView(channel, R.id.w6).performClick();
    AppHost.idle();
    CompoundButton sharing = AppHost.shownView(channel, R.id.sharingSwitch);
    TextView label = AppHost.shownView(channel, R.id.sharingLabel);
    // The switch starts off, and the label must say so; after one tap the label must read "on".
    assertFalse(sharing.isChecked());
    assertEquals("Sharing is off", label.getText().toString());

    sharing.performClick();
    assertEquals("Sharing is on", label.getText().toString());
  }
}
