package tv.sliver.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import tv.sliver.android.R;
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.localpubnub.LocalPubNub;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserPreferences;

/**
 * The host's part that Robolectric doesn't do, for the tests and the launcher (StartApp): the local
 * backend behind the api_url settings, the PubNub stand-in behind the chat's pubnub_url,
 * WorkManager's initializer, a window's enter transition, a
 * user logged in as the log-in screen does, and the waits for work that the app runs on its io
 * threads.
 */
public final class AppHost {

  private AppHost() {
  }

  /** Starts the local backend from its seed, points the REST clients at it, initialises WorkManager. */
  public static LocalBackend startBackend() throws Exception {
    LocalBackend backend = LocalBackend.open();
    useApi(backend.baseUrl());
    return backend;
  }

  /** Points the REST clients (api_url, twitch_api_url) at a server on this machine; initialises WorkManager. */
  public static void useApi(String apiUrl) {
    Application app = RuntimeEnvironment.getApplication();
    UserPreferences preferences = new UserPreferences(app);
    preferences.putString("api_url", apiUrl);
    preferences.putString("twitch_api_url", apiUrl);
    initWorkManager(new Configuration.Builder().build());
  }

  /**
   * Initialises WorkManager as Android's initializer (a content provider that Robolectric doesn't
   * start) would, for this test's application. A test that runs the work itself hands in a
   * configuration with its own executor.
   */
  public static void initWorkManager(Configuration configuration) {
    Application app = RuntimeEnvironment.getApplication();
    Executor executor = configuration.getTaskExecutor();
    WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(executor)));
  }

  /** Logs a user in as LoginPresenter does: the user and its token are stored, so the clients send them. */
  public static User logIn(String emailOrUsername, String password) {
    Application app = RuntimeEnvironment.getApplication();
    UserPreferences preferences = new UserPreferences(app);
    User user = new APIManager(app, preferences).getUserClient()
        .nativeLogin(UserParser.INSTANCE.buildLoginRequest(emailOrUsername, password))
        .blockingFirst();
    preferences.saveUser(user);
    return user;
  }

  /** Ends the window's enter transition, as the window does once the activity is shown. */
  public static void endEnterTransition(Activity activity) {
    Transition transition = activity.getWindow().getEnterTransition();
    List<Transition.TransitionListener> listeners =
        transition == null ? null : ReflectionHelpers.getField(transition, "mListeners");
    if (listeners != null) {
      for (Transition.TransitionListener listener : new ArrayList<>(listeners)) {
        listener.onTransitionEnd(transition);
      }
    }
    idle();
  }

  /**
   * The view with this id that is shown on the activity's screen (a layout may hold hidden copies):
   * at once if it is, else once it is (the data that shows it may come from the app's io threads).
   */
  @SuppressWarnings("unchecked")
  public static <V extends View> V shownView(Activity activity, int id) throws Exception {
    return (V) shown(activity.getWindow().getDecorView(), activity.getResources().getResourceName(id),
        v -> v.getId() == id && v.isShown());
  }

  /**
   * The first view under root, in view order, that is this one: at once if there is one (running
   * nothing more on the main thread), else once there is.
   */
  private static View shown(View root, String what, Predicate<View> which) throws Exception {
    List<View> found = new ArrayList<>();
    collect(root, which, found);
    return !found.isEmpty() ? found.get(0) : waitFor(what + " shown", () -> {
      found.clear();
      collect(root, which, found);
      return found.isEmpty() ? null : found.get(0);
    });
  }

  private static void collect(View view, Predicate<View> which, List<View> found) {
    if (which.test(view)) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), which, found);
      }
    }
  }

  /** Runs what is queued on the main thread. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Waits, running the main thread's queue, until the condition gives a result that is neither
   * null nor false (work on the app's io threads reaches the main thread some time later).
   */
  public static <T> T waitFor(String what, Callable<T> condition) throws Exception {
    // generous: a loaded machine (CI) runs the app's io threads slowly
    for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
      // the main thread's clock runs on as the wait does, so what the screen times (a snackbar
      // queued behind another one, a delayed load) happens as it would on a device
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
      T result = condition.call();
      if (result != null && !Boolean.FALSE.equals(result)) {
        return result;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  /** The next activity that the given one starts, once it has started one. */
  public static Intent nextStartedActivity(Activity activity) throws Exception {
    return waitFor(activity.getClass().getSimpleName() + " to start an activity",
        () -> shadowOf(activity).getNextStartedActivity());
  }

  /** The fragment that the activity's nav host with this id shows, once the main thread's queue has run. */
  public static Fragment shownFragment(FragmentActivity activity, int navHostId) {
    idle();
    return activity.getSupportFragmentManager().findFragmentById(navHostId)
        .getChildFragmentManager().getPrimaryNavigationFragment();
  }

  /**
   * The sign-in page that the requester opened for a result (an activity with a WebView, whose
   * pages Robolectric doesn't load) starts loading url, as the provider's page redirects there; its
   * result goes back to the requester. Returns the page's activity.
   */
  public static Activity redirectSignInPage(Activity requester, int webViewId, String url) throws Exception {
    Intent request = nextStartedActivity(requester);
    Activity page = Robolectric.buildActivity(
        Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request).setup().get();
    WebView webView = page.findViewById(webViewId);
    shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
    shadowOf(requester).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    idle();
    return page;
  }

  /** Builds and shows the activity that the given one started next, as Android would. */
  @SuppressWarnings("unchecked")
  public static <A extends Activity> A follow(Activity from) throws Exception {
    Intent next = nextStartedActivity(from);
    Class<A> type = (Class<A>) Class.forName(next.getComponent().getClassName());
    return Robolectric.buildActivity(type, next).setup().get();
  }

  /** Taps the main screen's Profile tab, then its page with this index (1: inventory, 2: settings). */
  public static void openProfilePage(MainActivity main, int page) {
    main.findViewById(R.id.profileFragment).performClick();
    idle();
    ((ViewGroup) ((TabLayout) main.findViewById(R.id.tabl)).getChildAt(0)).getChildAt(page).performClick();
    idle();
  }

  /**
   * The activity's snackbar with this message, or null while there is none; it counts from when
   * it is added (it comes in only once the window lays it out).
   */
  public static TextView message(Activity activity, String text) {
    List<View> found = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), v -> v.getId() == R.id.snackbar_text
        && text.equals(((TextView) v).getText().toString()), found);
    return found.isEmpty() ? null : (TextView) found.get(0);
  }

  /** The texts of every row of a list, scrolled through from the top as a user would. */
  public static List<String> listTexts(RecyclerView list) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      idle();
      RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
      if (row != null) {
        texts.addAll(shownTexts(row.itemView));
      }
    }
    return texts;
  }

  /** Scrolls the list to the row and lays it out, as the next frame would. */
  public static void scrollTo(RecyclerView list, int position) {
    list.scrollToPosition(position);
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    idle();
  }

  /** Opens the live channel (openLiveChannel), then taps the text once a row of its channel info shows it. */
  public static ChannelDetailsActivity tapInChannel(String username, String text) throws Exception {
    ChannelDetailsActivity channel = openLiveChannel(username);
    waitFor(text, () -> {
      RecyclerView info = channel.findViewById(R.id.recyclerView);
      for (int row = 0; info != null && info.getAdapter() != null && row < info.getAdapter().getItemCount(); row++) {
        scrollTo(info, row);
        if (shownTexts(info).contains(text)) {
          return true;
        }
      }
      return null;
    });
    tapText(channel, text);
    return channel;
  }

  /** The texts shown on the activity's screen, in view order. */
  public static List<String> shownTexts(Activity activity) {
    return shownTexts(activity.getWindow().getDecorView());
  }

  /** The texts shown under this view, in view order: what a user reads there (a list's rows, say). */
  public static List<String> shownTexts(View root) {
    List<String> texts = new ArrayList<>();
    if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
      texts.add(((TextView) root).getText().toString());
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
      }
    }
    return texts;
  }

  /** Pulls the list down as a user does: the layout spins and tells its listener to refresh. */
  public static void pullToRefresh(SwipeRefreshLayout layout) {
    layout.setRefreshing(true);
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
  }

  /** The REST clients as the app builds them for the user logged in now (a test's own requests). */
  public static APIManager api() {
    Application app = RuntimeEnvironment.getApplication();
    return new APIManager(app, new UserPreferences(app));
  }

  /**
   * Answers the image picker and then the crop screen that the activity has started (Crop.pickImage,
   * then Crop.of(...).start), as those screens would: the picker hands back a picture, the cropper
   * writes its result where it was asked to. Returns the bytes of the cropped picture.
   */
  public static byte[] pickAndCropImage(Activity activity) throws Exception {
    ShadowActivity shadow = shadowOf(activity);
    Intent pick = waitFor("the image picker", shadow::getNextStartedActivityForResult).intent;
    shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
    Intent crop = waitFor("the crop screen", shadow::getNextStartedActivityForResult).intent;
    Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    byte[] picture = "cropped picture".getBytes(StandardCharsets.UTF_8);
    Files.write(new File(output.getPath()).toPath(), picture);
    shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    idle();
    return picture;
  }

  /** Lets the main thread's clock run on for a second, so the screens' animations (a dialog's exit) end. */
  public static void runAnimations() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /**
   * Starts the PubNub stand-in (stubs/pubnub) and points the chat's client (pubnub_url) at it; the
   * backend, if given, publishes its chat messages there.
   */
  public static LocalPubNub startPubNub(LocalBackend backend) throws Exception {
    LocalPubNub pubnub = LocalPubNub.start();
    new UserPreferences(RuntimeEnvironment.getApplication()).putString("pubnub_url", pubnub.url());
    if (backend != null) {
      backend.publishChatTo(pubnub.url());
    }
    return pubnub;
  }

  /**
   * Starts the phone launcher (MainActivity) as Android does, through SliverApplication, for the
   * user logged in; once its startup check has let the user in (the top bar shows the TFuel and the
   * app settings that later screens read are stored), taps this bottom tab unless it is shown. Tab
   * 0 leaves the screen as it starts, without waiting (logged out, or with the backend down).
   */
  public static MainActivity mainScreenOnTab(int tabId) throws Exception {
    return mainScreenControllerOnTab(tabId).get();
  }

  /** As mainScreenOnTab, with the controller through which a test takes Android's part when another screen covers it. */
  public static ActivityController<MainActivity> mainScreenControllerOnTab(int tabId) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class)).setup();
    MainActivity main = screen.get();
    if (tabId != 0) {
      waitFor("the startup check", () -> ((TextView) main.findViewById(R.id.k6)).getText().length() > 0
          && new UserPreferences(app).getString("streamer_roles_config") != null);
      if (((BottomNavigationView) main.findViewById(R.id.bottomNav)).getSelectedItemId() != tabId) {
        main.findViewById(tabId).performClick();
        idle();
      }
    }
    return screen;
  }

  /** Opens a live channel from the home tab as a user would, with the channel screen's enter transition ended. */
  public static ChannelDetailsActivity openLiveChannel(String username) throws Exception {
    MainActivity main = mainScreenOnTab(R.id.sliverStreams);
    tapText(main, username);
    ChannelDetailsActivity channel = follow(main);
    endEnterTransition(channel);
    return channel;
  }

  /**
   * The shown text view under root (a screen's, a list's, a dialog's view) with exactly this text,
   * once there is one.
   */
  public static TextView waitForText(View root, String text) throws Exception {
    try {
      return (TextView) shown(root, "\"" + text + "\"",
          v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    } catch (AssertionError e) {
      throw new AssertionError(e.getMessage() + " among " + shownTexts(root), e);
    }
  }

  /** The shown text view on the activity's screen with exactly this text, once there is one. */
  public static TextView waitForText(Activity activity, String text) throws Exception {
    return waitForText(activity.getWindow().getDecorView(), text);
  }

  /**
   * Taps the text under root once it is shown, as a user would: the tap reaches the innermost
   * clickable view that holds it (the text view itself or its row).
   */
  public static void tapText(View root, String text) throws Exception {
    View view = waitForText(root, text);
    while (!view.isClickable()) {
      view = (View) view.getParent();
    }
    view.performClick();
    idle();
  }

  /** Taps the text on the activity's screen once it is shown (tapText). */
  public static void tapText(Activity activity, String text) throws Exception {
    tapText(activity.getWindow().getDecorView(), text);
  }
}
