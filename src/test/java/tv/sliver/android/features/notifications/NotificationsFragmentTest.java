/*
 * Checks the notifications tab of MainNavigationActivity against the backend's seeded
 * notifications. The list is awaited until its adapter holds three items. Its texts are then
 * compared in order, leaving out the day texts. Tapping a comment notification must start
 * CommentDetailsActivity with the comment and video ids and mark that notification read in the
 * backend. The list then reloads, and the other comment notification opens the same thread.
 */
package tv.sliver.android.features.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.commentdetails.CommentDetailsActivity;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/**
 * The older version's notifications inbox, the main navigation's third tab: the user's notifications
 * from the backend; a comment's notification opens the comment's thread and is marked read.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void listsTheNotificationsAndACommentsOneOpensItsThread() throws Exception {
    OldApp.logIn("cleo", "cleopass");
    MainNavigationActivity main = OldApp.openMainNavigation(false);
    NotificationsFragment inbox = (NotificationsFragment) OldApp.tab(main, 2);
    RecyclerView list = AppHost.waitFor("the notifications", () -> {
      RecyclerView rows = inbox.getView().findViewById(R.id.videos_recycler);
      // The recycler is looked up again on every poll and returned only once all three
      // notifications are bound.
      return rows.getAdapter().getItemCount() == 3 ? rows : null;
    });
    List<String> texts = new ArrayList<>(AppHost.listTexts(list));
    texts.removeIf(t -> t.endsWith(", 2023")); // the seed's days, as the time zone has them
    // The texts form three rows: a reply and a like, each with actor, action and comment text,
    // then a row with a duration, a title and a name.
    assertEquals(List.of("bo_games", "replied to your comment", "Rotate it twice, then slide it left.",
        "ana_streams", "liked your comment", "How did you find the last piece?",
        "30:00", "Level 99 solved", "bo_games"), texts);

    // Scrolling to the top first makes sure the row is bound, so its text can be tapped.
    AppHost.scrollTo(list, 0);
    AppHost.tapText(list, "replied to your comment");
    Intent thread = AppHost.nextStartedActivity(main);
    assertEquals(CommentDetailsActivity.class.getName(), thread.getComponent().getClassName());
    assertEquals("cmt1", thread.getStringExtra("comment"));
    assertEquals("vid3", thread.getStringExtra("video"));
    // Only the tapped notification is marked read; the other comment notification stays unread.
    AppHost.waitFor("the reply's notification read", () -> backend.get().notificationWithId("ntf3").get("read").getAsBoolean());
    assertFalse(backend.get().notificationWithId("ntf2").get("read").getAsBoolean());

    // The reload rebinds the rows, so each poll scrolls again before looking for the like's text.
    AppHost.waitFor("the list reloaded", () -> {
      AppHost.scrollTo(list, 0);
      return AppHost.shownTexts(list).contains("liked your comment");
    });
    AppHost.tapText(list, "liked your comment");
    // Both comment notifications lead to the same comment.
    assertEquals("cmt1", AppHost.nextStartedActivity(main).getStringExtra("comment"));
  }
}
