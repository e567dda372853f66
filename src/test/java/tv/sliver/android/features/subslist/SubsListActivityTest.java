/*
 * Tests the subscriptions screen reached from the Profile tab. A subscription is created directly
 * through the channel client, then the screen is reached by navigation. The cancel and enable
 * actions are tapped in turn, and after each tap the test waits for the backend's recurring flag
 * to change.
 */
package tv.sliver.android.features.subslist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * Managing subscriptions from the settings page of the Profile tab: cancelling the auto-renewal of
 * a subscription and enabling it again reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsListActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  /**
   * Reads the flag from the backend afresh on every call, so repeated checks see each change; it
   * throws if the subscription or its field is missing.
   */
  private boolean recurring() {
    return backend.get().subOf("cleo", "usr1").get("recurring").getAsBoolean();
  }

  @Test
  public void cancelAndEnableAutoRenew() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    // cleo subscribes to ana's channel (renewed automatically) as the subscribe screen does
    AppHost.api().getChannelClient().postChannelAction("usr1", ChannelParser.INSTANCE.sendSubscribe()).blockingGet();
    MainActivity main = AppHost.mainScreenOnTab(R.id.sliverStreams);
    AppHost.openProfilePage(main, 2);
    AppHost.tapText(main, "Subscriptions");
    SubsListActivity subs = AppHost.follow(main);

    AppHost.tapText(subs, subs.getString(R.string.cancel_sub));
    AppHost.waitFor("the cancellation", () -> !recurring());
    // The wait above must finish first, since this is the label offered once auto-renewal has been
    // cancelled.
    AppHost.tapText(subs, subs.getString(R.string.enable_autorenew));
    AppHost.waitFor("the renewal", this::recurring);
  }
}
