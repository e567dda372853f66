/*
 * Logs in, opens the main screen on the leaderboard tab and reads the ranking as the user sees it.
 * It then follows the footer to FameActivity, built by hand from the started intent because
 * Robolectric starts no activity itself. On returning, the test switches tabs and back, checking
 * that no activity opens by itself and that the ranking shows again.
 */
package tv.sliver.android.features.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.sliver.android.R;
import tv.sliver.android.features.fame.FameActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The leaderboard tab: this season's XP ranking, and the hall of fame behind its footer. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void theSeasonHeaderAndRankingsThenTheHallOfFame() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // The controller is kept so the test can pause, stop and restart the main screen while the
    // hall of fame covers it.
    ActivityController<MainActivity> screen = AppHost.mainScreenControllerOnTab(R.id.leaderboard);
    MainActivity main = screen.get();
    View list = main.findViewById(R.id.leaderboard_recycler);
    // Null makes waitFor try again, so it returns only once the list holds the logged-in user's
    // name.
    List<String> rows = AppHost.waitFor("the ranking rows", () -> AppHost.shownTexts(list).contains("cleo") ? AppHost.shownTexts(list) : null);

    assertTrue(rows.get(0), rows.get(0).matches("Season \\d+"));
    assertTrue(rows.get(1), rows.get(1).matches("On \\w{3} \\d{2}"));
    int cleo = rows.indexOf("cleo");
    // Each row reads points, name and rank, so the six texts starting one before the name hold two
    // rows, from 250 and #1 to 120 and #2.
    assertEquals(Arrays.asList("250", "cleo", "#1", "120", "ana_streams", "#2"), rows.subList(cleo - 1, cleo + 5));

    ArrayList<View> footer = new ArrayList<>();
    list.findViewsWithText(footer, "See the full leaderboard", View.FIND_VIEWS_WITH_TEXT);
    footer.get(0).performClick();
    Intent fame = AppHost.nextStartedActivity(main);
    assertEquals(FameActivity.class.getName(), fame.getComponent().getClassName());
    // Paused and stopped before the new screen is built, as Android does when another activity
    // covers it.
    screen.pause().stop();
    ActivityController<FameActivity> hallScreen = Robolectric.buildActivity(FameActivity.class, fame).setup();
    FameActivity hall = hallScreen.get();
    View famers = hall.findViewById(R.id.E4);
    List<String> shown = AppHost.waitFor("the famers", () -> AppHost.shownTexts(famers).contains("bo_games") ? AppHost.shownTexts(famers) : null);
    assertTrue(shown.toString(), shown.containsAll(Arrays.asList("ana_streams", "First partner", "Every stream is a new run.", "Puzzle champion")));

    // back, another tab, then this one again: nothing opens by itself, and its list comes back
    hallScreen.pause().stop().destroy();
    screen.restart().resume();
    main.findViewById(R.id.sliverStreams).performClick();
    main.findViewById(R.id.leaderboard).performClick();
    AppHost.idle();
    assertNull(shadowOf(main).getNextStartedActivity());
    AppHost.waitFor("the ranking rows again", () -> AppHost.shownTexts(main.findViewById(R.id.leaderboard_recycler)).contains("cleo"));
  }
}
