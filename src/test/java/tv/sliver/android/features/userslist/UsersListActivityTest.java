/*
 * Covers the user-list screen opened through UsersListActivity.start. The first test opens a
 * user's subscriptions, checks the title and a row's subscriber count, and taps a row to get the
 * ProfileActivity intent. It then opens that user's subscribers from the User carried in the
 * intent. The second test rebuilds the list screen once before anything has loaded and expects it
 * still to fill.
 */
package tv.sliver.android.features.userslist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.features.profile.ProfileActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The older version's list of a user's subscriptions or subscribers (UsersListActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * start only queues an intent on from; follow then builds the activity that was started, so the
   * real start path is what gets tested.
   */
  private static UsersListActivity open(Activity from, User user, String listType) throws Exception {
    UsersListActivity.start(from, user, listType);
    return AppHost.follow(from);
  }

  @Test
  public void cleosSubscriptionsListBoWhoseSubscribersListCleo() throws Exception {
    User cleo = AppHost.logIn("cleo", "cleopass");
    // A bare Activity is enough as the starting point, since start only needs an Activity to
    // launch from.
    UsersListActivity subscriptions = open(Robolectric.setupActivity(Activity.class), cleo, "subscriptions");
    assertEquals("cleo's subscriptions", subscriptions.getSupportActionBar().getTitle().toString());
    AppHost.waitForText(subscriptions, "1 subscriber");

    AppHost.tapText(subscriptions, "bo_games");
    Intent profile = AppHost.nextStartedActivity(subscriptions);
    assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    // The User parcel from the profile intent, not a fresh fetch, opens the subscribers list, so
    // the list must work from what the row passed along.
    User bo = profile.getParcelableExtra("argument_user");
    UsersListActivity subscribers = open(subscriptions, bo, "subscribers");
    assertEquals("bo_games's subscribers", subscribers.getSupportActionBar().getTitle().toString());
    AppHost.waitForText(subscribers, "cleo");
  }

  @Test
  public void aRotatedListStillLoads() throws Exception {
    User cleo = AppHost.logIn("cleo", "cleopass");
    Activity from = Robolectric.setupActivity(Activity.class);
    UsersListActivity.start(from, cleo, "subscriptions");
    // recreate destroys and rebuilds the activity, as a rotation does, before any wait, so the
    // load must still complete in the new instance.
    UsersListActivity rotated = Robolectric.buildActivity(UsersListActivity.class, AppHost.nextStartedActivity(from))
        .setup().recreate().get();
    AppHost.waitForText(rotated, "bo_games");
  }
}
