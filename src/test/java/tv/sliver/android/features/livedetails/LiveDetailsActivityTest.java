package tv.sliver.android.features.livedetails;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The older version's live screen, as its lists open a live (LiveDetailsActivity.newIntent). */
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
    AppHost.waitForText(live, "cleo hello ana");

    // the chat's history, as another viewer opening the live gets it
    LiveDetailsActivity again = Robolectric.buildActivity(LiveDetailsActivity.class,
        LiveDetailsActivity.newIntent(app, "lvs1")).setup().get();
    AppHost.waitForText(again, "cleo hello ana");

    AppHost.tapText(again, "Infos");
    AppHost.waitForText(again, "Space Racers ranked night");
    AppHost.waitForText(again, "ana_streams");
    assertFalse(AppHost.shownTexts(again).contains("cleo hello ana"));
  }
}
