/*
 * Runs the comment thread screen against the local backend. The test logs in, opens the main
 * navigation, starts the thread for one comment and video, and waits until the list holds three
 * rows. It checks the rendered texts, and shows that a blank reply leaves the input untouched. It
 * then posts a real reply, and reads the replies back through the app's own API client to confirm
 * that the backend holds both, in order.
 */
package tv.sliver.android.features.commentdetails;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.models.Comment;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.CommentsParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/**
 * The older version's comment thread, as the notifications inbox opens it (CommentDetailsActivity.start):
 * the video, the comment and its replies; a reply posted reaches the backend, a blank one is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest {
  /**
   * JUnit applies this rule around each test method, and the test reads backend state through it.
   */
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void showsTheThreadAndPostsAReply() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    MainNavigationActivity main = OldApp.openMainNavigation(false);
    CommentDetailsActivity.start(main, "cmt1", "vid3");
    CommentDetailsActivity thread = AppHost.follow(main);
    // The lambda hands back the list only once the adapter holds three items, the rows that the
    // expected texts below span.
    RecyclerView list = AppHost.waitFor("the thread", () -> {
      RecyclerView rows = thread.findViewById(R.id.comment_recycler);
      return rows.getAdapter().getItemCount() == 3 ? rows : null;
    });
    List<String> texts = new ArrayList<>(AppHost.listTexts(list));
    texts.removeIf(t -> t.endsWith(", 2023")); // the seed's days, as the time zone has them
    assertEquals(List.of("30:00", "Level 99 solved", "bo_games", "cleo", "How did you find the last piece?",
        "Reply", "1", "bo_games", "Rotate it twice, then slide it left.", "0"), texts);

    EditText reply = thread.findViewById(R.id.post_comment_content);
    reply.setText("   ");
    thread.findViewById(R.id.post_comment_button).performClick();
    // The three spaces are still in the box after the click, so the blank reply was neither
    // cleared nor sent.
    assertEquals("   ", reply.getText().toString());
    reply.setText("Thanks, that did it!");
    thread.findViewById(R.id.post_comment_button).performClick();
    AppHost.waitFor("the reply listed", () -> AppHost.listTexts(list).contains("Thanks, that did it!"));

    // This reads the replies from the backend rather than from the list, blocking on the first
    // parsed emission, so the check does not depend on what the screen shows.
    List<Comment> replies = APIManager.getInstance(thread).getVideosClient().listReplies("cmt1", null, 20)
        .map(CommentsParser.repliesParser).toBlocking().first();
    // There are only two replies: the blank one never arrived, and the new one follows the seeded
    // one.
    assertEquals(List.of("bo_games: Rotate it twice, then slide it left.", "cleo: Thanks, that did it!"),
        replies.stream().map(c -> c.getUsername() + ": " + c.getText()).collect(Collectors.toList()));
  }
}
