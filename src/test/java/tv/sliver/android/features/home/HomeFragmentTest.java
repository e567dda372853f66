/*
 * Covers the home tab in three tests against the local backend. The first checks that only the
 * live TFuel channel is listed, and that tapping it and the game card start the channel and game
 * screens with the right extras. The second stops the backend before the main screen opens and
 * expects the error state with a retry button. It then opens a new backend from the seed file on
 * the same port and taps retry. The third opens the main screen from a view link to the Following
 * tab. It collects uncaught exceptions on the test thread and expects none once the feed has
 * loaded.
 */
package tv.sliver.android.features.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.gamechannels.GameChannelsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.models.SliverGame;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The home tab: the live TFuel channels and the top games, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void liveTfuelChannelsAndTopGamesOpenTheirScreens() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);

    AppHost.waitForText(main, "ana_streams");
    List<String> texts = AppHost.shownTexts(main);
    assertTrue(texts.toString(), texts.contains("Space Racers ranked night"));
    // dex_plays streams with TFuel but is offline; bo_games is live without TFuel
    assertFalse(texts.toString(), texts.contains("dex_plays") || texts.contains("bo_games"));

    AppHost.tapText(main, "ana_streams");
    Intent channel = AppHost.nextStartedActivity(main);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
    // The channel is passed to its screen by the owner's user id.
    assertEquals("usr1", channel.getStringExtra("argument_channel_id"));

    AppHost.shownView(main, R.id.game_card).performClick();
    Intent game = AppHost.nextStartedActivity(main);
    assertEquals(GameChannelsActivity.class.getName(), game.getComponent().getClassName());
    // The game goes to its screen whole, as a parcelable extra, and its name is read back from it.
    assertEquals("Space Racers", game.<SliverGame>getParcelableExtra("argument_game").getName());
  }

  @Test
  public void withTheBackendDownRetryLoadsTheHomeOnceItIsBack() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // The port is kept so that the new backend can listen where the app already points.
    int port = java.net.URI.create(backend.get().baseUrl()).getPort();
    backend.get().stop();
    MainActivity main = AppHost.mainScreenOnTab(0);

    AppHost.waitForText(main, "Retry");
    assertTrue(AppHost.shownTexts(main).contains("Something went wrong"));

    // The new backend is opened from the same seed file on the old port. The finally block stops
    // it, which frees the port even if the retry check fails.
    LocalBackend again = LocalBackend.open(new File(LocalBackend.class.getResource("/localbackend/seed.json").toURI()), port);
    try {
      AppHost.tapText(main, "Retry");
      AppHost.waitForText(main, "ana_streams");
    } finally {
      again.stop();
    }
  }

  @Test
  public void aTabShownBeforeTheHomeListArrivesLeavesTheAppRunning() throws Exception {
    // what reaches the main thread's handler ends the app on a device
    List<Throwable> crashes = new ArrayList<>();
    // The current handler is saved so that finally can restore it for later tests.
    Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
    // Exceptions left uncaught on this thread are collected instead of ending the run, so the
    // assert can show them.
    Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    try {
      AppHost.logIn("cleo", "cleopass");
      // The view link starts the app on the Following tab while the home list is still loading.
      Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamhub.example/following"))
          .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
      MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
      AppHost.waitForText(main, "New video: Level 99 solved");
      // The collected exceptions are compared with an empty list, so a failure prints each one.
      assertEquals(new ArrayList<>(), crashes);
    } finally {
      Thread.currentThread().setUncaughtExceptionHandler(host);
    }
  }
}
