package tv.sliver.android.features.subslist;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.utils.UserPreferences;

/**
 * Managing subscriptions from the settings page of the Profile tab: cancelling the auto-renewal of
 * a subscription and enabling it again reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsListActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  private boolean recurring() {
    return backend.get().subOf("cleo", "usr1").get("recurring").getAsBoolean();
  }

  @Test
  public void cancelAndEnableAutoRenew() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppHost.logIn("cleo", "cleopass");
    // cleo subscribes to ana's channel (renewed automatically) as the subscribe screen does
    new APIManager(app, new UserPreferences(app)).getChannelClient().postChannelAction("usr1", ChannelParser.INSTANCE.sendSubscribe()).blockingGet();
    MainActivity main = AppHost.openMain();
    AppHost.openProfilePage(main, 2);
    AppHost.clickText(main, "Subscriptions");
    SubsListActivity subs = AppHost.follow(main);

    AppHost.waitFor("the subscription", () -> AppHost.shownText(subs, subs.getString(R.string.cancel_sub)));
    AppHost.clickText(subs, subs.getString(R.string.cancel_sub));
    AppHost.waitFor("the cancellation", () -> !recurring());
    AppHost.waitFor("the reloaded list", () -> AppHost.shownText(subs, subs.getString(R.string.enable_autorenew)));
    AppHost.clickText(subs, subs.getString(R.string.enable_autorenew));
    AppHost.waitFor("the renewal", this::recurring);
  }
}
