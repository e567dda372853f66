/*
 * Logs in first as a channel owner to keep that user's feed client for posting, then as the viewer
 * whose inbox is checked. The main screen must show an unread badge on the Following tab. Opening
 * the feed must mark every message read on the backend, and the like button on the first row must
 * like a message. A post sent by the owner must appear after a pull to refresh. Backend state is
 * read through inbox.
 */
package tv.sliver.android.features.following.feed;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.InboxMessage;
import tv.sliver.android.network.FeedApi;
import tv.sliver.android.parser.FeedParser;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The Following tab's feed: the inbox of the followed channels' posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void theUnreadBadgeReadingALikeAndANewPostAfterRefresh() throws Exception {
    String bo = AppHost.logIn("bo_games", "bopass12").getId();
    // The owner's client is taken before the second login, and is used later for the owner's post.
    FeedApi boFeed = AppHost.api().getFeedClient();
    String cleo = AppHost.logIn("cleo", "cleopass").getId();
    FeedApi feed = AppHost.api().getFeedClient();
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    BadgeDrawable badge = AppHost.waitFor("the unread badge",
        () -> ((BottomNavigationView) main.findViewById(R.id.bottomNav)).getBadge(R.id.menuFollowing));
    assertTrue(badge.isVisible());

    main.findViewById(R.id.menuFollowing).performClick();
    ViewGroup list = AppHost.waitFor("the feed", () -> main.findViewById(R.id.feedList));
    AppHost.waitFor("the posts", () -> AppHost.shownTexts(list).contains("New video: Level 99 solved"));
    // Every message in the inbox must be read once the feed has been shown.
    AppHost.waitFor("the posts read on the backend",
        () -> inbox(feed, cleo).stream().allMatch(InboxMessage::getRead));

    // The check below expects message msg2 to hold the like, with a count of one.
    list.getChildAt(0).findViewById(R.id.J2).performClick();
    AppHost.waitFor("the like on the backend",
        () -> inbox(feed, cleo).stream().anyMatch(m -> m.getId().equals("msg2") && m.getLiked() && m.getLikesCount() == 1));

    // The post is sent with the owner's client and blocks until it is done, so the refresh that
    // follows can pick it up.
    boFeed.sendPost(bo, FeedParser.INSTANCE.createChannelMessage("New level pack tonight", null, false)).blockingGet();
    AppHost.pullToRefresh(AppHost.shownView(main, R.id.swipeRefresh));
    AppHost.waitFor("the new post", () -> AppHost.shownTexts(list).contains("New level pack tonight"));
  }

  /**
   * Blocks on the viewer's inbox request, passing 30 as given, and parses the result with the
   * app's own inbox parser.
   */
  private static List<InboxMessage> inbox(FeedApi feed, String userId) {
    return UserParser.INSTANCE.getParseInbox().invoke(feed.getInbox(userId, 30).blockingGet());
  }
}
