/*
 * Launches the app as a single Robolectric test and reports the resulting front screen. start
 * picks the display qualifiers and resolves the API URL, either by starting a LocalBackend, using
 * a given URL, or choosing a dead port. It then configures AppHost and the PubNub server and logs
 * in if asked. follow builds each activity in turn and lets background work settle. describe and
 * writePng turn the final activity into text and a picture. The servers started here are stopped
 * in a finally block whatever happens during the launch.
 */
package tv.sliver.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import tv.sliver.android.features.main.MainActivity;
import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.localpubnub.LocalPubNub;
import tv.sliver.android.testing.AppHost;
import tv.sliver.android.tv.browse.TvBrowseActivity;

/**
 * Starts the app as the launcher would, under Robolectric: the real SliverApplication, then the
 * launcher activity (MainActivity, or with -Dstart.screen=tv the leanback launcher
 * TvBrowseActivity), following every activity the app starts on its own. It prints the screen that
 * ends up in front (visible texts and controls, in view order) and writes a PNG of it to
 * target/start/.
 *
 * The REST clients go where the api_url (and twitch_api_url) setting points, always on this
 * machine: by default the local backend (stubs/backend, LocalBackend) started here from its seed,
 * with no user logged in; -Dstart.api=URL for a server already running; -Dstart.api=none for a
 * local port where nothing listens, so that every call fails. The chat's client goes to the PubNub
 * stand-in (stubs/pubnub, LocalPubNub) started here, where the backend started here publishes its
 * chat messages. -Dstart.user=NAME
 * -Dstart.password=PASSWORD logs that account in first, as the log-in screen does. The host's part
 * that Robolectric skips (WorkManager's initializer, each window's enter transition) is done here.
 *
 * Not a test: it is run by the Maven profile "start" (see README), never by a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  /** How long the app gets to answer (network on its io threads, then the main looper). */
  private static final long SETTLE_MS = Long.getLong("start.settle", 3000L);

  @Test
  public void start() throws Exception {
    // The comparison ignores case, so -Dstart.screen=TV also selects the television layout; any
    // other value means the phone layout.
    boolean tv = "tv".equalsIgnoreCase(System.getProperty("start.screen", "phone"));
    // Qualifiers are set before any activity is built, so every screen inflates with that size,
    // orientation and density.
    RuntimeEnvironment.setQualifiers(tv ? "w960dp-h540dp-land-television-xhdpi" : "w411dp-h891dp-port-xhdpi");

    LocalBackend backend = null;
    String api = System.getProperty("start.api", "");
    // An empty value, which is the default, means starting a seeded backend here and using its
    // URL.
    if (api.isEmpty()) {
      backend = LocalBackend.open();
      api = backend.baseUrl();
    } else if ("none".equals(api)) {
      // a port that was free a moment ago: nothing listens there
      try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
        api = "http://127.0.0.1:" + socket.getLocalPort() + "/v1/";
      }
    }
    Application app = RuntimeEnvironment.getApplication();
    // The API URL has to be in place before any login or activity, because the clients are built
    // from it.
    AppHost.useApi(api);
    // backend is null when an external URL or none was given; the PubNub server is started either
    // way and stopped in the finally block.
    LocalPubNub pubnub = AppHost.startPubNub(backend);
    System.out.println("Application: " + app.getClass().getName() + ", api_url " + api);
    String user = System.getProperty("start.user", "");
    if (!user.isEmpty()) {
      // Logging in before launching means the launcher activity starts with a stored user and
      // token.
      System.out.println("Logged in: " + AppHost.logIn(user, System.getProperty("start.password", "")).getUsername());
    }

    try {
      Intent launch = new Intent(Intent.ACTION_MAIN)
          .addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
          .setClass(app, tv ? TvBrowseActivity.class : MainActivity.class);
      Activity front = follow(launch);

      String name = tv ? "tv" : "phone";
      System.out.println();
      System.out.println(describe(front));
      File png = writePng(front, name);
      System.out.println("Picture: " + png.getAbsolutePath());
    } finally {
      pubnub.stop();
      // Only a backend started here is stopped; a server reached through -Dstart.api is left
      // running.
      if (backend != null) {
        backend.stop();
      }
    }
  }

  /** Launches the intent, then every activity the one in front starts, as Android would. */
  private static Activity follow(Intent intent) throws Exception {
    Activity front = null;
    // Each pass builds the activity named by the previous pass's started intent. The ten-hop cap
    // ends a chain of activities that keep starting one another.
    for (int hops = 0; intent != null && hops < 10; hops++) {
      // The intent must name its class as an explicit component, since the class is loaded by that
      // name.
      Class<? extends Activity> type = activityClass(intent.getComponent());
      System.out.println("Starting " + type.getName());
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      front = controller.get();
      AppHost.endEnterTransition(front);
      // Settling before reading the next started activity catches activities started only after
      // asynchronous results arrive.
      settle();
      // A null result means the front activity started nothing else, which ends the loop with it
      // still in front.
      intent = shadowOf(front).getNextStartedActivity();
      // an activity that starts no other one stays in front
    }
    return front;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(ComponentName component) throws ClassNotFoundException {
    return (Class<? extends Activity>) Class.forName(component.getClassName());
  }

  /** Lets background work finish and its results reach the main thread. */
  private static void settle() throws InterruptedException {
    // With the default of 3000 ms, the main looper is idled about every 50 ms, roughly 60 times.
    // It is idled once more after the deadline so that late posts still run.
    long end = System.currentTimeMillis() + SETTLE_MS;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The activity, its fragments on screen, then its visible texts and controls in view order. */
  static String describe(Activity activity) {
    StringBuilder out = new StringBuilder();
    out.append("Screen: ").append(activity.getClass().getName());
    // Only FragmentActivity exposes the support fragment manager whose fragments are listed.
    if (activity instanceof FragmentActivity) {
      StringBuilder fragments = new StringBuilder();
      listFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), fragments);
      if (fragments.length() > 0) {
        out.append(" [").append(fragments).append("]");
      }
    }
    out.append('\n');
    // The title is printed only when an action bar is present and showing, since otherwise it is
    // not on screen.
    if (activity.getActionBar() != null && activity.getActionBar().isShowing() && activity.getTitle() != null) {
      out.append("  title    \"").append(activity.getTitle()).append("\"\n");
    }
    walk(activity.getWindow().getDecorView(), out);
    return out.toString();
  }

  private static void listFragments(List<Fragment> fragments, StringBuilder out) {
    for (Fragment fragment : fragments) {
      // An invisible fragment is skipped together with all of its children.
      if (!fragment.isVisible()) {
        continue;
      }
      // Library fragments from androidx are left out of the names, but their children are still
      // visited, so app fragments hosted inside them still appear.
      if (!fragment.getClass().getName().startsWith("androidx.")) {
        if (out.length() > 0) {
          out.append(", ");
        }
        out.append(fragment.getClass().getSimpleName());
      }
      listFragments(fragment.getChildFragmentManager().getFragments(), out);
    }
  }

  private static void walk(View view, StringBuilder out) {
    // Hidden or zero-sized views are pruned with their whole subtree, so only what occupies space
    // on screen is described.
    if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
      return;
    }
    String line = describeView(view);
    if (line != null) {
      out.append("  ").append(line).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        walk(group.getChildAt(i), out);
      }
    }
  }

  private static String describeView(View view) {
    CharSequence description = view.getContentDescription();
    // EditText is tested before TextView because it is also a TextView and would otherwise be
    // reported as plain text.
    if (view instanceof EditText) {
      EditText edit = (EditText) view;
      return String.format("input    \"%s\"%s", edit.getText(),
          edit.getHint() == null ? "" : " (hint \"" + edit.getHint() + "\")");
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      if (text.getText().length() == 0) {
        return null;
      }
      // Each label is padded to nine characters so the quoted texts line up. Checkable views show
      // on or off, other clickable ones show as buttons, and the rest show as text.
      String kind = view instanceof Checkable ? (((Checkable) view).isChecked() ? "on       " : "off      ")
          : view.isClickable() ? "button   " : "text     ";
      // Newlines are escaped so each view stays on one output line.
      return kind + "\"" + text.getText().toString().replace("\n", "\\n") + "\"";
    }
    if (view instanceof ImageView && view.isClickable()) {
      return "button   (image" + (description == null ? "" : " \"" + description + "\"") + ")";
    }
    // A clickable view that is neither text nor an image is listed only when it has a content
    // description to name it by.
    if (view.isClickable() && description != null) {
      return "button   (\"" + description + "\")";
    }
    return null;
  }

  private static File writePng(Activity activity, String name) throws IOException {
    View root = activity.getWindow().getDecorView();
    // The decor view must already be laid out, because the bitmap takes its width and height.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/start");
    // The directory is relative to the working directory and is created if missing.
    dir.mkdirs();
    File file = new File(dir, name + ".png");
    try (OutputStream stream = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    return file;
  }
}
