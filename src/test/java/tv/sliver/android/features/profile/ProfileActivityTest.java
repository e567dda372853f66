/*
 * Opens another user's profile through ProfileActivity.createIntent and checks its video lists and
 * its subscribe toggle. OldApp.logIn runs twice: first as ana, to like vid3, then as dex. The last
 * log-in is the session that the profile acts for, so the subscription belongs to dex. subscribed
 * asks the backend after each tap, so the button text and the server state are checked together.
 */
package tv.sliver.android.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.testing.OldApp;

/** The older version's profile of another user (ProfileActivity.createIntent, as its lists build it). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void publishedAndLikedVideosThenSubscribeAndUnsubscribe() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    User ana = OldApp.logIn("ana_streams", "anapass1");
    // The like is made while ana is logged in, so it is hers; toBlocking().first() waits for the
    // call, so the like exists before the profile loads its lists.
    APIManager.getInstance(app).getUserRepository().likeVideo(ana.getId(), "vid3", true).toBlocking().first();
    User dex = OldApp.logIn("dex_plays", "dexpass1");
    // The User passed in is built from the backend's answer for ana's id, not from the User that
    // logIn returned.
    ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.createIntent(app,
        APIManager.getInstance(app).getUserRepository().getUser(ana.getId()).map(UserParser.userParser).toBlocking().first()))
        .setup().get();

    AppHost.waitForText(profile, "How to drift");
    AppHost.waitForText(profile, "Best laps of the week");
    // The liked video is looked for only after the list is switched to likes.
    AppHost.tapText(profile, "likes");
    AppHost.waitForText(profile, "Level 99 solved");

    // Subscribe and Subscribed are the button's two labels; each wait lets the request finish
    // before the backend is asked.
    AppHost.tapText(profile, "Subscribe");
    AppHost.waitForText(profile, "Subscribed");
    assertTrue(subscribed(dex, ana));
    AppHost.tapText(profile, "Subscribed");
    AppHost.waitForText(profile, "Subscribe");
    assertFalse(subscribed(dex, ana));
  }

  /**
   * Asks the backend directly whether subscriber follows channel, independent of the screen.
   */
  private static boolean subscribed(User subscriber, User channel) {
    return APIManager.getInstance(RuntimeEnvironment.getApplication()).getUserRepository()
        .hasSubscribedTo(subscriber.getId(), channel.getId()).map(UserParser.subscriptionParser).toBlocking().first();
  }
}
