package tv.sliver.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import tv.sliver.android.features.channeldetails.ChannelDetailsActivity;
import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.utils.UserPreferences;

/**
 * The host's part that Robolectric doesn't do, for the tests and the launcher (StartApp): the local
 * backend behind the api_url settings, WorkManager's initializer, a window's enter transition, a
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

  /** The view with this id that is shown on the activity's screen (a layout may hold hidden copies). */
  @SuppressWarnings("unchecked")
  public static <V extends View> V shownView(Activity activity, int id) {
    List<View> found = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), id, found);
    return (V) found.stream().filter(View::isShown).findFirst()
        .orElseThrow(() -> new AssertionError("no view " + activity.getResources().getResourceName(id) + " shown"));
  }

  private static void collect(View view, int id, List<View> found) {
    if (view.getId() == id) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), id, found);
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
    for (int i = 0; i < 200; i++) {
      idle();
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

  /** Starts the phone app as the launcher does: MainActivity, through SliverApplication. */
  public static MainActivity launchMain() {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  /** Starts the activity that an intent names (one the app started), as Android would. */
  @SuppressWarnings("unchecked")
  public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
    Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** The texts shown on the activity's screen, in view order. */
  public static List<String> shownTexts(Activity activity) {
    return shownTexts(activity.getWindow().getDecorView());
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

  private static List<String> shownTexts(View root) {
    List<View> views = new ArrayList<>();
    collect(root, views);
    List<String> texts = new ArrayList<>();
    for (View view : views) {
      if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
        texts.add(((TextView) view).getText().toString());
      }
    }
    return texts;
  }

  /** Waits until the activity shows this text. */
  public static void waitForText(Activity activity, String text) throws Exception {
    try {
      waitFor("\"" + text + "\"", () -> shownTexts(activity).contains(text));
    } catch (AssertionError e) {
      throw new AssertionError(e.getMessage() + " among " + shownTexts(activity), e);
    }
  }

  /** Taps the shown text as a user would: the tap reaches the innermost clickable view that holds it. */
  public static void tapText(Activity activity, String text) throws Exception {
    waitForText(activity, text);
    tapText(activity.getWindow().getDecorView(), text);
  }

  /** Taps the text shown in this view (a dialog's, a sheet's). */
  public static void tapText(View root, String text) {
    List<View> views = new ArrayList<>();
    collect(root, views);
    View view = views.stream().filter(v -> v instanceof TextView && v.isShown()
        && text.contentEquals(((TextView) v).getText())).findFirst().get();
    while (!view.isClickable()) {
      view = (View) view.getParent();
    }
    view.performClick();
    idle();
  }

  /** Opens a live channel from the home tab, as a user would once the app has started. */
  public static ChannelDetailsActivity openLiveChannel(String username) throws Exception {
    MainActivity main = launchMain();
    tapText(main, username);
    ChannelDetailsActivity channel = open(nextStartedActivity(main));
    endEnterTransition(channel);
    return channel;
  }

  private static void collect(View view, List<View> found) {
    found.add(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), found);
      }
    }
  }
}
