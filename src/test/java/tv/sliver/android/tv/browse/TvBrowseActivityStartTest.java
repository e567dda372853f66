/*
 * Robolectric tests that start TvBrowseActivity the way a TV launcher does and drive it against
 * the local backend held by the rule. Robolectric does not start the screens a click asks for, so
 * the helpers pick up each started intent, check its target class and build that activity by hand.
 * The browse screen is paused while a child screen runs and resumed after it finishes. Log-in
 * state is shared through UserPreferences on the application context, and each log-out is
 * confirmed both there and against the backend.
 */
package tv.sliver.android.tv.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tv.sliver.android.R;
import tv.sliver.android.SliverApplication;
import tv.sliver.android.parser.ChannelParser;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.testing.BackendRule;
import tv.sliver.android.tv.login.TvLoginActivity;
import tv.sliver.android.tv.playback.TvPlaybackActivity;
import tv.sliver.android.tv.profile.TvProfileActivity;
import tv.sliver.android.tv.signup.TvSignupActivity;
import tv.sliver.android.tv.signupusername.TvSignupUsernameActivity;
import tv.sliver.android.utils.UserPreferences;

/**
 * The leanback launcher on a TV, through the real SliverApplication, against the local backend, and
 * the jobs its sidebar and rows open: browse and play, log in, sign up, profile and log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvBrowseActivityStartTest {
  /**
   * The backend is reached through backend.get() for its base URL, its users and the media it has
   * served. sessionOpen asks it directly over HTTP rather than going through the app.
   */
  @Rule
  public final BackendRule backend = new BackendRule();
  /**
   * This is Robolectric's application object; launch asserts it is a SliverApplication, so the
   * tests run through the app's own application class.
   */
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Returns the controller rather than the activity so that callers can pause and resume the
   * browse screen around the screens it opens.
   */
  private ActivityController<TvBrowseActivity> launch() {
    assertTrue(context instanceof SliverApplication);
    // ACTION_MAIN with CATEGORY_LEANBACK_LAUNCHER is the intent a TV launcher sends.
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        .setClass(context, TvBrowseActivity.class);
    // setup() takes the activity through create, start and resume, so the browse fragment is
    // attached before any test looks for it.
    return Robolectric.buildActivity(TvBrowseActivity.class, launch).setup();
  }

  /** Selects the sidebar's row with this title (D-pad centre) and starts the screen it opens over the browse screen. */
  private static <A extends Activity> A open(ActivityController<TvBrowseActivity> screen, String title, Class<A> opened)
      throws Exception {
    View row = sidebarRow(screen.get(), title);
    row.requestFocus();
    // Only the key-down event is sent, so the sidebar row has to act on the down press of the
    // centre key.
    row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    Intent next = AppHost.nextStartedActivity(screen.get());
    // The class is checked before the intent is built into an activity, so a row that opens the
    // wrong screen fails here instead of at a later cast.
    assertEquals(opened.getName(), next.getComponent().getClassName());
    // The browse screen is paused before the next screen is set up, the way it would go behind a
    // real activity; callers resume it once that screen finishes.
    screen.pause();
    return Robolectric.buildActivity(opened, next).setup().get();
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /** The text that the view with this id shows, once it is shown. */
  private static String shownText(Activity activity, int id) throws Exception {
    return AppHost.<TextView>shownView(activity, id).getText().toString();
  }

  /** Whether the backend still takes this user's token (its startup check). */
  private boolean sessionOpen(String userId, String token) throws Exception {
    // This is a plain GET of the startup endpoint with the user id and token as headers.
    // HttpURLConnection throws from getInputStream on an error status, so only a successful reply
    // reaches the parser.
    HttpURLConnection check = (HttpURLConnection) new URL(backend.get().baseUrl() + "startup").openConnection();
    check.setRequestProperty("X-Auth-User", userId);
    check.setRequestProperty("X-Auth-Token", token);
    try (Reader answer = new InputStreamReader(check.getInputStream(), StandardCharsets.UTF_8)) {
      // The answer is read from body.is_access_token_valid; a reply without that field fails the
      // test with an exception instead of returning false.
      return JsonParser.parseReader(answer).getAsJsonObject().getAsJsonObject("body").get("is_access_token_valid").getAsBoolean();
    }
  }

  /** From the sidebar's user row to the profile and its log out: the session ends here and on the backend. */
  private void logOutFromTheProfile(ActivityController<TvBrowseActivity> screen, String username) throws Exception {
    // The id and token are read before logging out because the log-out clears them, and
    // sessionOpen needs them afterwards to ask the backend.
    UserPreferences preferences = new UserPreferences(context);
    String userId = preferences.getUserId();
    String token = preferences.getString("access_token");
    assertTrue(sessionOpen(userId, token));

    // The sidebar row titled with the username is expected to open the profile.
    TvProfileActivity profile = open(screen, username, TvProfileActivity.class);
    assertEquals(username, shownText(profile, R.id.k7));
    profile.findViewById(R.id.a3).performClick();
    // The profile closes itself after the click on a3; the checks below run only once it is
    // finishing.
    AppHost.waitFor("the profile to close", profile::isFinishing);

    // The old token must now be refused by the backend as well as cleared locally.
    assertFalse(sessionOpen(userId, token));
    assertTrue(preferences.isLoggedOut());
    screen.resume();
    // After the resume, the sidebar has to offer sign-in again; sidebarRow fails if that row never
    // appears.
    sidebarRow(screen.get(), context.getString(R.string.sign_in));
  }

  private static TvBrowseFragment browse(TvBrowseActivity activity) {
    // The cast fails if browse_fragment holds anything but a TvBrowseFragment.
    return (TvBrowseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.browse_fragment);
  }

  /** The sidebar's row with this title, once the browse screen shows it. */
  private static View sidebarRow(TvBrowseActivity activity, String title) throws Exception {
    // The lambda returns null while no row matches, which keeps waitFor waiting. Only the
    // sidebar's laid-out children are searched, so a row scrolled off screen is not found here;
    // use rowTitles for those.
    return AppHost.waitFor("the sidebar row " + title, () -> {
      VerticalGridView sidebar = browse(activity).getHeadersSupportFragment().getVerticalGridView();
      for (int i = 0; i < sidebar.getChildCount(); i++) {
        TextView header = sidebar.getChildAt(i).findViewById(R.id.row_header);
        if (title.equals(header.getText().toString())) {
          return sidebar.getChildAt(i);
        }
      }
      return null;
    });
  }

  /** The titles of the browse screen's rows, the sidebar's entries (shown or scrolled off). */
  private static List<String> rowTitles(TvBrowseActivity activity) {
    // This reads the adapter instead of the views, so it also lists rows that are not laid out.
    ObjectAdapter rows = browse(activity).getAdapter();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      titles.add(((Row) rows.get(i)).getHeaderItem().getName());
    }
    return titles;
  }

  /**
   * Walks the view tree depth first and appends every TvChannelView to found, returning that same
   * list. It does not look inside a TvChannelView, so a card nested in another card is not
   * counted.
   */
  private static List<TvChannelView> channelCards(ViewGroup group, List<TvChannelView> found) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof TvChannelView) {
        found.add((TvChannelView) child);
      } else if (child instanceof ViewGroup) {
        channelCards((ViewGroup) child, found);
      }
    }
    return found;
  }

  @Test
  public void leanbackLaunchShowsTheBrowseScreen() throws Exception {
    TvBrowseActivity activity = launch().get();
    AppHost.idle();

    Fragment browse = browse(activity);
    assertTrue(browse.isResumed());
    assertTrue(browse.getView().isShown());

    // down to the sign-in row, then into the rows (the D-pad's right): the game row above it keeps its title
    sidebarRow(activity, "Puzzle Quest");
    sidebarRow(activity, context.getString(R.string.sign_in)).requestFocus();
    AppHost.idle();
    // startHeadersTransition(false) hides the headers and moves focus into the rows. runAnimations
    // and idle let the transition finish before the row views are read.
    browse(activity).startHeadersTransition(false);
    AppHost.runAnimations();
    AppHost.idle();
    // The test expects the game row at adapter position 2, just above the focused sign-in row.
    RowPresenter.ViewHolder game = browse(activity).getRowsSupportFragment().findRowViewHolderByPosition(2);
    // The first child of the row's header view is taken to be its title TextView.
    TextView title = (TextView) ((ViewGroup) game.getHeaderViewHolder().view).getChildAt(0);
    assertEquals("Puzzle Quest", title.getText().toString());
    assertTrue(title.isShown());
  }

  @Test
  public void aGameInTheSidebarShowsItsChannelsAndACardPlaysTheStream() throws Exception {
    TvBrowseActivity activity = launch().get();
    // the games' rows come in as their channels load, each in its game's place: Space Racers's before Puzzle Quest's
    sidebarRow(activity, "Space Racers");
    View game = sidebarRow(activity, "Puzzle Quest");
    game.requestFocus();
    AppHost.idle();

    TvBrowseFragment browse = browse(activity);
    // Focusing the sidebar row makes it the selected position, which picks out the row whose
    // channel cards are counted.
    int row = browse.getSelectedPosition();
    ListRowPresenter.ViewHolder shown = (ListRowPresenter.ViewHolder) browse.getRowsSupportFragment().findRowViewHolderByPosition(row);
    List<TvChannelView> cards = channelCards(shown.getGridView(), new ArrayList<>());
    // Exactly one live channel is expected in this game's row.
    assertEquals(1, cards.size());
    assertEquals("bo_games", ((TextView) cards.get(0).findViewById(R.id.R5)).getText().toString());

    cards.get(0).performClick();
    Intent play = AppHost.nextStartedActivity(activity);
    assertEquals(TvPlaybackActivity.class.getName(), play.getComponent().getClassName());
    TvPlaybackActivity playback = Robolectric.buildActivity(TvPlaybackActivity.class, play).setup().get();
    // The title arrives asynchronously, so the test waits for it to be non-empty before comparing.
    AppHost.waitFor("the stream's title", () -> ((TextView) playback.findViewById(R.id.P2)).getText().length() > 0);
    assertEquals("Puzzle marathon", ((TextView) playback.findViewById(R.id.P2)).getText().toString());
    assertEquals("bo_games", ((TextView) playback.findViewById(R.id.R5)).getText().toString());
    // the player fetches the stream's playlist from the backend
    AppHost.waitFor("the stream's playlist", () -> backend.get().servedMedia().contains("/v1/hls/lvs2/master.m3u8"));
  }

  @Test
  public void signInShowsTheErrorForAWrongPasswordThenLogsTheUserIn() throws Exception {
    ActivityController<TvBrowseActivity> screen = launch();
    TvLoginActivity login = open(screen, context.getString(R.string.sign_in), TvLoginActivity.class);
    type(login, R.id.email_input, "cleo");
    type(login, R.id.password_input, "wrongpass");
    login.findViewById(R.id.login_button).performClick();
    // A wrong password must leave the log-in screen open and show the incorrect-login message.
    assertEquals(context.getString(R.string.error_incorrect_login), shownText(login, R.id.error_text));

    type(login, R.id.password_input, "cleopass");
    login.findViewById(R.id.login_button).performClick();
    // On success the log-in screen finishes by itself; the browse screen then shows the user's
    // name in the sidebar.
    AppHost.waitFor("the log-in screen to close", login::isFinishing);
    screen.resume();
    sidebarRow(screen.get(), "cleo");

    // cleo follows bo_games, who is live: the row of followed channels goes once she follows no
    // live channel, and when she logs out
    String followed = context.getString(R.string.title_followed_channels);
    sidebarRow(screen.get(), followed);
    String bo = backend.get().userNamed("bo_games").get("id").getAsString();
    String cleo = new UserPreferences(context).getUserId();
    // The same follow action is posted twice. The test expects the first post to leave cleo
    // following no live channel and the second to restore the follow. Each pause and resume makes
    // the browse screen rebuild its rows.
    AppHost.api().getChannelClient().postChannelAction(bo, ChannelParser.INSTANCE.sendFollow(cleo)).blockingGet();
    screen.pause().resume();
    AppHost.waitFor("the followed channels' row to go", () -> !rowTitles(screen.get()).contains(followed));
    AppHost.api().getChannelClient().postChannelAction(bo, ChannelParser.INSTANCE.sendFollow(cleo)).blockingGet();
    screen.pause().resume();
    sidebarRow(screen.get(), followed);
    logOutFromTheProfile(screen, "cleo");
    // The followed-channels row also has to go once cleo has logged out.
    AppHost.waitFor("the followed channels' row to go", () -> !rowTitles(screen.get()).contains(followed));
  }

  @Test
  public void signUpShowsItsErrorsThenCreatesTheAccountLogsItInAndItsLogOutEndsTheSession() throws Exception {
    ActivityController<TvBrowseActivity> screen = launch();
    TvSignupActivity signup = open(screen, context.getString(R.string.signup), TvSignupActivity.class);
    // An address without an @ must be refused before any account is created.
    type(signup, R.id.o1, "nova-at-example.com");
    type(signup, R.id.H3, "novapass1");
    signup.findViewById(R.id.x5).performClick();
    assertEquals(context.getString(R.string.email_invalid), shownText(signup, R.id.A1));

    type(signup, R.id.o1, "nova@example.com");
    signup.findViewById(R.id.x5).performClick();
    // A valid address opens the username step and finishes the first sign-up screen.
    Intent next = AppHost.nextStartedActivity(signup);
    assertTrue(signup.isFinishing());
    TvSignupUsernameActivity username = Robolectric.buildActivity(TvSignupUsernameActivity.class, next).setup().get();
    type(username, R.id.tv_signup_username_input, "cleo");
    username.findViewById(R.id.tv_signup_username_continue_tv).performClick();
    // cleo already exists on the backend, so the username step must reject it.
    assertEquals(context.getString(R.string.username_already_in_use), shownText(username, R.id.tv_signup_username_error_tv));

    type(username, R.id.tv_signup_username_input, "nova_tv");
    username.findViewById(R.id.tv_signup_username_continue_tv).performClick();
    AppHost.waitFor("the sign-up screen to close", username::isFinishing);
    // The backend must hold the new account with the address typed in the first step.
    assertEquals("nova@example.com", backend.get().userNamed("nova_tv").get("email").getAsString());
    screen.resume();
    sidebarRow(screen.get(), "nova_tv");
    logOutFromTheProfile(screen, "nova_tv");
  }

  @Test
  public void theUsersRowOpensTheProfileWhoseLogOutEndsTheSession() throws Exception {
    // The user is logged in before launch, so the browse screen starts with her row in the
    // sidebar.
    AppHost.logIn("ana_streams", "anapass1");
    logOutFromTheProfile(launch(), "ana_streams");
  }
}
