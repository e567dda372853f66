/*
 * One long test opens LiveDetailsActivity for the live lvs1 several times against the backend of
 * BackendRule, each time from LiveDetailsActivity.newIntent as a list would. It posts in the chat
 * and sees the message again in a second opening, then reads the Infos tab and follows its More
 * button. Next a newly created account posts. Finally the test checks the state polling by
 * replacing the rx package's schedulers through RxJavaHooks, so the interval runs on a test clock.
 */
package tv.sliver.android.features.livedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.format.DateUtils;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import tv.sliver.android.R;
import tv.sliver.android.models.RawUser;
import tv.sliver.android.models.User;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.features.searchresults.SearchResultsActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;
import tv.sliver.android.utils.TimeHelpers;

/**
 * The older version's live screen, as its lists open a live (LiveDetailsActivity.newIntent): its chat, and its
 * infos with the other lives.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void aLiveShowsItsDetailsThePlayersPlaceholderAndItsChatThroughPubNub() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    LiveDetailsActivity live = Robolectric.buildActivity(LiveDetailsActivity.class,
        LiveDetailsActivity.newIntent(app, "lvs1")).setup().get();
    AppHost.waitForText(live, "Sliver Welcome to the chat room!");
    assertTrue(AppHost.shownView(live, R.id.vrwidget_inner_view).isShown());

    live.<EditText>findViewById(R.id.post_comment_content).setText("hello ana");
    live.findViewById(R.id.post_comment_button).performClick();
    // A posted message shows as the sender's username, a space and the text.
    AppHost.waitForText(live, "cleo hello ana");

    // the chat's history, as another viewer opening the live gets it
    LiveDetailsActivity again = Robolectric.buildActivity(LiveDetailsActivity.class,
        LiveDetailsActivity.newIntent(app, "lvs1")).setup().get();
    AppHost.waitForText(again, "cleo hello ana");

    AppHost.tapText(again, "Infos");
    AppHost.waitForText(again, "Space Racers ranked night");
    AppHost.waitForText(again, "ana_streams");
    // shownTexts skips views that are not shown, so the chat's lines drop out once the Infos tab
    // is up.
    assertFalse(AppHost.shownTexts(again).contains("cleo hello ana"));

    // each opening counted a view; dex_plays is offline, his next live still to come
    AppHost.waitFor("the views counted",
        () -> Integer.valueOf(2).equals(AppHost.api().getChannelClient().getLive("lvs1").blockingGet().getViewCount()));
    RecyclerView infos = again.findViewById(R.id.details_recycler);
    // listTexts scrolls to each row, so rows that are off screen are bound and read too.
    AppHost.waitFor("the scheduled live", () -> AppHost.listTexts(infos).contains("Card games weekend"));
    List<String> rows = AppHost.listTexts(infos);
    assertTrue(String.valueOf(rows), rows.indexOf("Schedule") < rows.indexOf("Card games weekend")
        && rows.indexOf("Previous streams") > rows.indexOf("Card games weekend"));
    // its row: the day, " - " and the time of day it starts (lvs4's timestamp in the seed)
    long start = 4102444800000L;
    // Built with TimeHelpers.formatDate and DateUtils rather than written out, so the expected
    // text follows the machine's locale and time zone.
    String when = TimeHelpers.formatDate(app, start, true) + " - "
        + DateUtils.formatDateTime(app, start, DateUtils.FORMAT_SHOW_TIME);
    assertTrue(when + " in " + rows, rows.contains(when));

    // six recorded lives fill the section: its "more" button lists them all
    AppHost.tapText(again, "More");
    SearchResultsActivity more = AppHost.follow(again);
    AppHost.waitForText(more, "Level 99 solved");
    List<String> recorded = AppHost.listTexts(more.findViewById(R.id.videos_recycler));
    assertTrue(String.valueOf(recorded), recorded.containsAll(List.of("Best laps of the week", "Card Duel finals",
        "Card Duel ladder climb", "Card Duel deck builds", "Card Duel opening night")));

    // a viewer without an avatar, who signed up with Twitch, chats too
    User newcomer = AppHost.api().getUserClient().createUser(UserParser.INSTANCE.buildRawUserSignupRequest(
        new RawUser("tw-newcomer", "twitch-token-newcomer", "newcomer", "newcomer@example.test", "twitch", null, null), null))
        .blockingFirst();
    // Stored as the current user, so the next opening chats under this account.
    new UserPreferences(app).saveUser(newcomer);
    LiveDetailsActivity theirs = Robolectric.buildActivity(LiveDetailsActivity.class,
        LiveDetailsActivity.newIntent(app, "lvs1")).setup().get();
    AppHost.waitForText(theirs, "cleo hello ana");
    theirs.<EditText>findViewById(R.id.post_comment_content).setText("hi all");
    theirs.findViewById(R.id.post_comment_button).performClick();
    AppHost.waitForText(theirs, "newcomer hi all");

    // an open live asks for its state every 12 s; once left, it asks no more
    TestScheduler clock = new TestScheduler();
    AtomicInteger requests = new AtomicInteger();
    // The computation scheduler becomes the test clock, so the 12 s interval fires only as the
    // clock is advanced.
    RxJavaHooks.setOnComputationScheduler(computation -> clock);
    // Each worker the io scheduler hands out is counted as a request, while the real io worker
    // still runs it.
    RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
      @Override
      public Worker createWorker() {
        requests.incrementAndGet();
        return io.createWorker();
      }
    });
    try {
      ActivityController<LiveDetailsActivity> left = Robolectric.buildActivity(LiveDetailsActivity.class,
          LiveDetailsActivity.newIntent(app, "lvs1")).setup();
      AppHost.waitForText(left.get(), "Sliver Welcome to the chat room!");
      int asked = requests.get();
      // Each try moves the clock on 12 s, until the live has used the io scheduler again.
      AppHost.waitFor("the live asked again", () -> {
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
        return requests.get() > asked;
      });
      left.pause().stop().destroy();
      int before = requests.get();
      // For two seconds of real time the clock keeps moving on, so any interval that outlived the
      // activity would be counted.
      for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
        AppHost.idle();
        clock.advanceTimeBy(12, TimeUnit.SECONDS);
      }
      assertEquals(before, requests.get());
    } finally {
      // Resets the hooks even on failure, so later tests use the usual schedulers.
      RxJavaHooks.reset();
    }
  }
}
