/*
 * Walks through watching one video from a bare launching Activity. It checks the labels, then uses
 * the backend's served-media log to confirm the stream was fetched. It toggles a like, checking
 * both the backend and the button tint, and posts comments, one of them blank. Finally it follows
 * the streamer and opens the channel screen. A separate APIManager reads backend state so each UI
 * action can be confirmed on the server.
 */
package tv.sliver.android.features.videodetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/** Watching a video: it plays from the backend, is liked and unliked, gets comments; its channel is followed and opened. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void playsLikesCommentsAndFollowsTheStreamer() throws Exception {
    User cleo = AppHost.logIn("cleo", "cleopass");
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    VideoDetailsActivity.Companion.start(home, "vid1");
    VideoDetailsActivity video = AppHost.follow(home);
    // Built on the screen's context with its own UserPreferences, this client reads backend state
    // for the same logged-in user.
    APIManager api = new APIManager(video, new UserPreferences(video));

    AppHost.waitForText(video, "Best laps of the week");
    // 120 views in the seed, 121 once the backend has counted this one; the comments' count beside them
    assertTrue(AppHost.<TextView>shownView(video, R.id.views_label).getText().toString().matches("12[01]"));
    assertEquals("0", AppHost.<TextView>shownView(video, R.id.comments_label).getText().toString());
    // servedMedia lists requested paths; a .ts path under the video's prefix shows that playback
    // reached a segment, not just the playlist.
    AppHost.waitFor("a segment of the video", () -> backend.get().servedMedia().stream()
        .anyMatch(path -> path.startsWith("/v1/vod/vid1/") && path.endsWith(".ts")));
    // The first media request must be the master playlist.
    assertEquals("/v1/vod/vid1/master.m3u8", backend.get().servedMedia().get(0));

    // The like state is read from the button's tint: the primary colour means liked, any other
    // colour means not liked.
    int liked = video.getColor(R.color.colorPrimary);
    AppHost.shownView(video, R.id.like_button).performClick();
    // The backend's like flag and the tint must agree before the wait ends, so the second click is
    // made on a settled state.
    AppHost.waitFor("the like", () -> api.getVideoClient().getLike(cleo.getId(), "vid1").blockingGet()
        && AppHost.<ImageView>shownView(video, R.id.like_button).getImageTintList().getDefaultColor() == liked);
    AppHost.shownView(video, R.id.like_button).performClick();
    AppHost.waitFor("the unlike", () -> !api.getVideoClient().getLike(cleo.getId(), "vid1").blockingGet()
        && AppHost.<ImageView>shownView(video, R.id.like_button).getImageTintList().getDefaultColor() != liked);

    // Of the three inputs, the whitespace-only one must not be posted, which is why exactly two
    // comments are counted below.
    for (String comment : new String[] {"Great laps", "   ", "Again please"}) {
      // The view is clicked only when shown; it is not shown while the box stays open after a
      // blank comment.
      if (video.findViewById(R.id.video_details_subscribe).isShown()) {
        AppHost.shownView(video, R.id.video_details_subscribe).performClick(); // a blank comment leaves the box open
      }
      AppHost.<EditText>shownView(video, R.id.comment_input_edit_text).setText(comment);
      AppHost.shownView(video, R.id.submit_comment_button).performClick();
      AppHost.idle();
    }
    List<String> texts = AppHost.waitFor("the comments", () -> {
      List<String> rows = AppHost.listTexts(AppHost.shownView(video, R.id.video_details_list));
      return rows.contains("Again please") ? rows : null;
    });
    // Comments are listed newest first, so the later comment sits above the earlier one.
    assertTrue(texts.toString(), texts.indexOf("Again please") < texts.indexOf("Great laps"));
    // A page size of 10 is more than the two comments expected, so the count is not cut short.
    assertEquals(2, api.getVideoClient().getComments("vid1", null, 10).blockingGet().size());
    // Scrolling back to position 0 and idling brings the top rows into view again before the
    // follow and streamer lookups.
    AppHost.<RecyclerView>shownView(video, R.id.video_details_list).scrollToPosition(0);
    AppHost.idle();

    AppHost.shownView(video, R.id.follow_button_container).performClick();
    // The follow is confirmed by the backend's follow lookup succeeding for usr1.
    AppHost.waitFor("the follow", () -> api.getChannelClient().getFollowChannel(cleo.getId(), "usr1").blockingGet().isSuccessful());
    AppHost.shownView(video, R.id.streamer_view_container).performClick();
    Intent channel = AppHost.nextStartedActivity(video);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
  }
}
