/*
 * Runs a fresh LocalBackend and LocalPubNub around each test, and tracks the application's
 * activities through lifecycle callbacks so it can end any that the test leaves open. The tracker
 * records each activity's last lifecycle step in insertion order. after ends those activities
 * newest first, from the step each reached, and only then stops the servers, so nothing still
 * running talks to a stopped server.
 */
package tv.sliver.android.testing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import tv.sliver.android.localbackend.LocalBackend;
import tv.sliver.android.localpubnub.LocalPubNub;

/**
 * A test's own local backend, from its seed, and the chat's PubNub stand-in beside it: started
 * before each test (AppHost.startBackend, AppHost.startPubNub), stopped after. After the test, the
 * activities it left open are paused, stopped and destroyed, as Android ends them, so that their
 * players, chat clients and polling requests end with the test instead of running on into the
 * next ones (which may get the same port for their own backend).
 */
public final class BackendRule extends ExternalResource {
  /**
   * Null until before has run; get returns this instance for the test's own use.
   */
  private LocalBackend backend;
  private LocalPubNub pubnub;
  /** The activities of this test that are not destroyed yet, with the last lifecycle step each went through. */
  private final Map<Activity, String> open = new LinkedHashMap<>();
  /**
   * Pause records "started" and stop records "created", stepping back a level, so the value always
   * says which steps end must still undo.
   */
  private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
    @Override public void onActivityCreated(Activity activity, Bundle state) { open.put(activity, "created"); }
    @Override public void onActivityStarted(Activity activity) { open.put(activity, "started"); }
    @Override public void onActivityResumed(Activity activity) { open.put(activity, "resumed"); }
    @Override public void onActivityPaused(Activity activity) { open.put(activity, "started"); }
    @Override public void onActivityStopped(Activity activity) { open.put(activity, "created"); }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
    @Override public void onActivityDestroyed(Activity activity) { open.remove(activity); }
  };

  @Override
  protected void before() throws Exception {
    // Registered before anything starts, so every activity the test builds is recorded.
    RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
    backend = AppHost.startBackend();
    pubnub = AppHost.startPubNub(backend);
  }

  @Override
  protected void after() {
    // Copied because ending an activity triggers onActivityDestroyed, which removes it from open
    // during the loop. Insertion order is kept even when an activity is re-put, so the reverse
    // walk ends the newest first.
    List<Activity> last = new ArrayList<>(open.keySet());
    for (int i = last.size() - 1; i >= 0; i--) {
      end(last.get(i), open.get(last.get(i)));
    }
    // Runs what the destroyed activities posted before their servers go away.
    AppHost.idle();
    RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
    // Stopped after the activities, so no player, chat client or poll is still using them.
    pubnub.stop();
    backend.stop();
  }

  /** Takes the activity down from where it stands, as Android does when it ends it. */
  private static void end(Activity activity, String state) {
    // A resumed activity is paused first; one only created skips both pause and stop, and every
    // tracked activity is destroyed.
    if (state.equals("resumed")) {
      ReflectionHelpers.callInstanceMethod(activity, "performPause");
    }
    if (!state.equals("created")) {
      ReflectionHelpers.callInstanceMethod(activity, "performStop",
          ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test end"));
    }
    ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
  }

  public LocalBackend get() {
    return backend;
  }
}
