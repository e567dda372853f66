/*
 * Exercises the chat of a live channel with two accounts on one device. Helpers open the message
 * input, send a message and read the chat rows. After each step syncKeyboard resizes the display
 * to match the soft keyboard, so the screen's keyboard listener sees it open or close. The first
 * user checks that a blank message is refused and that two messages show up. The second user logs
 * in, rebuilds the API clients, opens the channel and must see the history. The second user's
 * message must then reach both screens live.
 */
package tv.sliver.android.features.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import tv.sliver.android.R;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;

/**
 * The chat of a live channel (ChatRoomFragment in ChannelDetailsActivity), fed by the PubNub
 * stand-in where the local backend publishes each message it accepts: two users in ana's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFragmentTest {
  @Rule
  public final BackendRule backend = new BackendRule();
  /**
   * The application is kept to reach its app component when the second user logs in.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The host's part: while the app has the soft keyboard shown, it covers the lower quarter of the
   * window, which KeyboardVisibilityEvent sees at the next layout.
   */
  private static void syncKeyboard(ChannelDetailsActivity activity) {
    // Whether the app currently has the soft keyboard up decides the display height below.
    boolean shown = shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    View root = activity.getWindow().getDecorView();
    // While the keyboard is up, the display is set to three quarters of the root's height, for
    // example 2000 to 1500 pixels; when it is down, the display gets the full height back.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(shown ? root.getHeight() * 3 / 4 : root.getHeight());
    // A global layout pass is dispatched so the keyboard listener measures the new height now
    // instead of waiting for a real layout.
    root.getViewTreeObserver().dispatchOnGlobalLayout();
    AppHost.idle();
  }

  /** Taps the chat button, which brings up the keyboard and the message input. */
  private static void openInput(ChannelDetailsActivity activity) throws Exception {
    // Y is the chat button that brings up the input.
    AppHost.shownView(activity, R.id.Y).performClick();
    syncKeyboard(activity);
  }

  /**
   * The helper types into the text field inside the o5 input, taps send, then syncs the keyboard,
   * since a sent message can close the input.
   */
  private static void send(ChannelDetailsActivity activity, String message) throws Exception {
    View input = AppHost.shownView(activity, R.id.o5);
    input.<EditText>findViewById(R.id.view_send_message_text).setText(message);
    input.findViewById(R.id.view_send_message_send_button).performClick();
    syncKeyboard(activity);
  }

  /**
   * Only rows attached to the list are read, so just the laid-out messages count. If the list is
   * missing, the result is empty instead of an error.
   */
  private static List<String> chat(ChannelDetailsActivity activity) {
    RecyclerView list = activity.findViewById(R.id.chatRecyclerView);
    List<String> rows = new ArrayList<>();
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      rows.add(list.getChildAt(i).<TextView>findViewById(R.id.g3).getText().toString());
    }
    return rows;
  }

  private static void waitForChat(ChannelDetailsActivity activity, String... rows) throws Exception {
    // The rows must equal the given ones exactly and in the same order, so an extra or reordered
    // message keeps the wait going.
    AppHost.waitFor("the chat to show " + Arrays.toString(rows), () -> chat(activity).equals(Arrays.asList(rows)));
  }

  @Test
  public void twoUsersSeeEachOthersMessagesLiveAndTheHistoryOnOpening() throws Exception {
    AppHost.logIn("cleo", "cleopass");
    ChannelDetailsActivity cleo = AppHost.openLiveChannel("ana_streams");

    openInput(cleo);
    // A message of spaces is not sent and stays in the field.
    send(cleo, "   ");
    assertEquals("   ", cleo.<EditText>findViewById(R.id.view_send_message_text).getText().toString());
    send(cleo, "hello");
    // The input closes after "hello" is sent, so it is opened again for the next message.
    openInput(cleo);
    send(cleo, "gg");
    // A sent message clears the field.
    assertEquals("", cleo.<EditText>findViewById(R.id.view_send_message_text).getText().toString());
    // Each row reads as the sender's name, a space, then the message.
    waitForChat(cleo, "cleo hello", "cleo gg");

    // bo logs in on the same device, as the log-in screen does (it rebuilds the app's API clients), and opens the channel
    AppHost.logIn("bo_games", "bopass12");
    // The APIManager is taken from the app component's "apiManager" provider by reflection, and
    // its clients are rebuilt.
    ReflectionHelpers.<Provider<APIManager>>getField(((SliverApplication) app).getAppComponent(), "apiManager").get().initClients();
    ChannelDetailsActivity bo = AppHost.openLiveChannel("ana_streams");
    // The second user sees the earlier messages on opening the channel.
    waitForChat(bo, "cleo hello", "cleo gg");

    openInput(bo);
    send(bo, "hi cleo");
    waitForChat(bo, "cleo hello", "cleo gg", "bo_games hi cleo");
    // The first user's screen, still open, receives the new message live.
    waitForChat(cleo, "cleo hello", "cleo gg", "bo_games hi cleo");
  }
}
