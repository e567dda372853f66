/*
 * Follows the account-verification mail from request to confirmation. After logging in, the test
 * taps o7 on the profile tab and waits for a mail in the backend's outbox. It cuts the link from
 * "verify?" onward and opens MainActivity with an ACTION_VIEW intent on that path. MainActivity
 * must start VerifyAccountActivity, and only once that screen is created does the backend's
 * is_valid flag turn true.
 */
package tv.sliver.android.features.settings.verifyaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** The verification mail's link, opened on the phone: the main screen routes it to the verify screen. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAccountActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void theMailsLinkVerifiesTheAccount() throws Exception {
    AppHost.logIn("dex_plays", "dexpass1");
    MainActivity main = AppHost.mainScreenOnTab(R.id.profileFragment);
    // o7 may be absent until the profile tab has built its views, so the lambda checks for null
    // before calling isShown.
    AppHost.waitFor("Verify email", () -> main.findViewById(R.id.o7) != null && main.findViewById(R.id.o7).isShown());
    main.findViewById(R.id.o7).performClick();
    List<String> outbox = backend.get().outbox;
    AppHost.waitFor("the mail", () -> !outbox.isEmpty());
    // The substring runs from "verify?" to the end of the first mail; if that text were missing,
    // indexOf would give -1 and substring would throw.
    String link = outbox.get(0).substring(outbox.get(0).indexOf("verify?"));

    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.streamhub.example/" + link))
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    MainActivity opened = Robolectric.buildActivity(MainActivity.class, view).setup().get();
    Intent verify = AppHost.nextStartedActivity(opened);
    assertEquals(VerifyAccountActivity.class.getName(), verify.getComponent().getClassName());
    // Still false here shows that MainActivity's routing alone does not verify the account;
    // creating the verify screen does.
    assertFalse(backend.get().userNamed("dex_plays").get("is_valid").getAsBoolean());
    Robolectric.buildActivity(VerifyAccountActivity.class, verify).setup();
    AppHost.waitFor("the account verified", () -> backend.get().userNamed("dex_plays").get("is_valid").getAsBoolean());
  }
}
