/*
 * Checks the videos tab on MainActivity. It waits for the newest title, then confirms from the
 * order of the shown texts that it comes before an older one. The duration text must sit just
 * before each title, and tapping a title must start VideoDetailsActivity with that video's id.
 */
package tv.sliver.android.features.videos.popularlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The videos tab: the newest videos first, with their durations; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class PopularVideosListFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void newestVideosFirstWithTheirDurations() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverVideos);

    AppHost.waitForText(main, "Level 99 solved");
    List<String> texts = AppHost.shownTexts(main);
    // Both positions come from one snapshot of shown texts, so a smaller index means shown
    // earlier.
    int newest = texts.indexOf("Level 99 solved"), next = texts.indexOf("How to drift");
    assertTrue(texts.toString(), newest < next);
    // Each duration sits directly before its title in shown order, so index minus one is the
    // title's duration, formatted as minutes and seconds.
    assertEquals("30:00", texts.get(newest - 1));
    assertEquals("05:00", texts.get(next - 1));

    AppHost.tapText(main, "How to drift");
    Intent video = AppHost.nextStartedActivity(main);
    assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
    // The tapped video's id travels under the "video_id" extra.
    assertEquals("vid2", video.getStringExtra("video_id"));
  }
}
