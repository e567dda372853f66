/*
 * Starts the two search-result screens from a bare Activity through their static start methods,
 * then follows the started intent into each. A text query is expected to count two results and to
 * open a video's details when tapped. A game, the first one the backend lists, is expected to list
 * its videos.
 */
package tv.sliver.android.features.searchresults;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.models.Game;
import tv.sliver.android.parser.GamesParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The older version's search results: a query's (a tag tapped), and a game's top videos (a game tapped in a list). */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void aQueryFindsAChannelsVideosAndAGameListsItsTopVideos() throws Exception {
    // A bare Activity is enough to launch from, since only the intents it starts are used.
    Activity from = Robolectric.setupActivity(Activity.class);
    SearchResultsActivity.startWithQuery(from, "ana_streams");
    SearchResultsActivity results = AppHost.follow(from);
    AppHost.waitForText(results, "2 results");
    AppHost.waitForText(results, "Best laps of the week");
    AppHost.tapText(results, "How to drift");
    Intent video = AppHost.nextStartedActivity(results);
    assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());

    // Takes index 0 of the first page of ten games; get(0) throws if the backend lists none.
    Game spaceRacers = AppHost.api().getGamesClient().listGames(0, 10).map(GamesParser.gameParser)
        .toBlocking().first().get(0);
    SearchResultsGameActivity.start(from, spaceRacers);
    SearchResultsGameActivity game = AppHost.follow(from);
    AppHost.runAnimations(); // it loads a second after it opens
    AppHost.waitForText(game, "Best laps of the week");
    // most viewed first
    assertEquals(List.of("10:20", "Best laps of the week", "ana_streams", "05:00", "How to drift", "ana_streams"),
        AppHost.shownTexts(game));
  }
}
