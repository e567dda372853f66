/*
 * Checks the invite-friends screen reached from the Profile tab: it shows the user's invite link
 * and reward, copies the link and shares it. The test selects the third profile tab and clicks the
 * entry. It then builds the activity from the intent the main screen started, because Robolectric
 * only records that intent. The expected link is built from the backend's base URL, so the screen
 * must derive it from the configured server.
 */
package tv.sliver.android.features.invitefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.sliver.android.R;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/** Invite friends, from Settings: the user's invite link and the reward, copied and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {
  @Rule
  public final BackendRule backend = new BackendRule();

  @Test
  public void theLinkAndRewardAreShownCopiedAndShared() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    MainActivity main = AppHost.mainScreenOnTab(R.id.profileFragment);
    ((TabLayout) main.findViewById(R.id.tabl)).getTabAt(2).select();
    // Lets the tab switch settle before the entry is looked up.
    AppHost.idle();
    AppHost.shownView(main, R.id.Z1).performClick();
    // Building from the recorded intent keeps whatever extras the main screen attached.
    InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, AppHost.nextStartedActivity(main)).setup().get();
    String link = backend.get().baseUrl() + "invite/cleo";
    TextView code = invite.findViewById(R.id.codeTv);
    // The link and the reward both arrive asynchronously from the backend, so each is awaited.
    AppHost.waitFor("the invite link", () -> code.getText().toString().equals(link));
    AppHost.waitFor("the reward", () -> ((TextView) invite.findViewById(R.id.nameText)).getText().toString().equals("You will get 1 TFuel"));

    invite.findViewById(R.id.secondaryBtn).performClick();
    ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // The copy button also changes its own label after copying.
    assertEquals("Copied!", ((TextView) invite.findViewById(R.id.secondaryBtn)).getText().toString());

    invite.findViewById(R.id.shareBtn).performClick();
    Intent chooser = AppHost.nextStartedActivity(invite);
    // The chooser wraps the real send intent in EXTRA_INTENT. The shared text may have anything
    // before it, but it must end with a space and the link.
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
  }
}
