/*
 * Changes follows through the channel API before the main screen opens, then checks the Following
 * tab's channel page. At first only the live followed channel is listed, and tapping it starts the
 * channel screen with that channel's id. Posting the same action for that channel empties the list
 * after a pull to refresh. The empty state's button then switches the shown tab to home.
 */
package tv.sliver.android.features.following;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.following.channels.FollowedChannelsFragment;
import tv.sliver.android.features.home.HomeFragment;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.network.ChannelApi;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The Following tab's channel page: the followed channels that are live. */
@RunWith(RobolectricTestRunner.class)
public class FollowedChannelsFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void liveFollowedChannelsOpenAndAnEmptyListLeadsToDiscovery() throws Exception {
    String cleo = AppHost.logIn("cleo", "cleopass").getId();
    String bo = backend.get().userNamed("bo_games").get("id").getAsString();
    String dex = backend.get().userNamed("dex_plays").get("id").getAsString();
    ChannelApi channels = AppHost.api().getChannelClient();
    // The action is posted before the main screen opens, so the page's first load already reflects
    // it.
    channels.postChannelAction(dex, ChannelParser.INSTANCE.sendFollow(cleo)).blockingGet();
    MainActivity main = AppHost.mainScreenOnTab(R.id.menuFollowing);
    ((TabLayout) main.findViewById(R.id.R1)).getTabAt(1).select();
    AppHost.idle();
    // The page is looked up among the child fragments of the tab shown in the nav host, because it
    // sits inside that tab.
    Fragment page = AppHost.shownFragment(main, R.id.navHostFragment).getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof FollowedChannelsFragment).findFirst().get();
    ViewGroup list = page.requireView().findViewById(R.id.E4);

    AppHost.waitFor("the live channels", () -> list.getChildCount() > 0);
    assertTrue(AppHost.shownTexts(list).contains("bo_games"));
    // There is only one row, so no other followed channel is listed.
    assertEquals(1, list.getChildCount());
    list.getChildAt(0).performClick();
    Intent channel = AppHost.nextStartedActivity(main);
    assertEquals(ChannelDetailsActivity.class.getName(), channel.getComponent().getClassName());
    assertEquals(bo, channel.getStringExtra("argument_channel_id"));

    // Posting the follow action for the listed channel removes it, as the empty state below shows.
    channels.postChannelAction(bo, ChannelParser.INSTANCE.sendFollow(cleo)).blockingGet();
    // The follow changed on the backend behind the page, so a pull to refresh reloads the list.
    AppHost.pullToRefresh(page.requireView().findViewById(R.id.I4));
    View empty = page.requireView().findViewById(R.id.r3);
    AppHost.waitFor("the empty state", empty::isShown);
    page.requireView().findViewById(R.id.q3).performClick();
    AppHost.idle();
    Fragment tab = AppHost.shownFragment(main, R.id.navHostFragment);
    // The shown fragment goes into the failure message, so a failure names the tab that was there.
    assertTrue(String.valueOf(tab), tab instanceof HomeFragment);
  }
}
