/*
 * Covers the user-details screen in two ways. Opened with another user's id, its follower count Q1
 * and view O1 are checked across an unfollow and a follow made with M1, and a1 must start
 * DonateActivity for that user. Opened as a partner's own profile in the Profile tab, M1 must not
 * be shown.
 */
package tv.sliver.android.features.userdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.donate.DonateActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Another user's profile, as a chat name or the channel info opens it, and the user's own in the Profile tab. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void unfollowAndFollowAStreamerThenSendHimTFuel() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    String boId = backend.get().userNamed("bo_games").get("id").getAsString();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class)
        .putExtra(UserDetailsActivity.Companion.getARGUMENT_USER_ID(), boId);
    UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();

    TextView followers = AppHost.shownView(activity, R.id.Q1);
    // At the start the logged-in user follows this streamer, so the count is one and O1 is gone;
    // O1 is visible only while not following.
    assertEquals("1 follower", followers.getText().toString());
    assertEquals(View.GONE, activity.findViewById(R.id.O1).getVisibility());

    activity.findViewById(R.id.M1).performClick();
    // The count text updates after the backend's reply, so the test waits on it; it also shows the
    // singular and plural wording, "1 follower" and "0 followers".
    AppHost.waitFor("the unfollow", () -> ((TextView) activity.findViewById(R.id.Q1)).getText().toString().equals("0 followers"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.O1).getVisibility());
    activity.findViewById(R.id.M1).performClick();
    AppHost.waitFor("the follow", () -> ((TextView) activity.findViewById(R.id.Q1)).getText().toString().equals("1 follower"));
    assertEquals(View.GONE, activity.findViewById(R.id.O1).getVisibility());

    AppHost.shownView(activity, R.id.a1).performClick();
    Intent donate = AppHost.nextStartedActivity(activity);
    assertEquals(DonateActivity.class.getName(), donate.getComponent().getClassName());
    // The receiver travels as a parcelable User under "argument_receiver", and its id must be the
    // viewed user's id.
    assertEquals(boId, donate.<User>getParcelableExtra("argument_receiver").getId());
  }

  @Test
  public void aPartnersOwnProfileShowsNoFollowButton() throws Exception {
    AppHost.logIn("ana_streams", "anapass1");
    MainActivity main = AppHost.mainScreenOnTab(R.id.profileFragment);
    RecyclerView list = AppHost.shownView(main, R.id.recycler_view);
    // The channel is loaded asynchronously; waiting for it, then running animations, lets the
    // views settle before their text and visibility are read.
    AppHost.waitFor("her channel", () -> ((UserDetailsListAdapter) list.getAdapter()).getChannel() != null);
    AppHost.runAnimations();
    assertEquals("ana_streams", ((TextView) AppHost.shownView(main, R.id.h4)).getText().toString());
    // M1 exists in the layout but must not be shown on one's own profile.
    assertFalse(main.findViewById(R.id.M1).isShown());
  }
}
