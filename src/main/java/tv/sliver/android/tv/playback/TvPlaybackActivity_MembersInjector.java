/*
 * Puts the lifecycle listener and user preferences into an existing TvPlaybackActivity by direct
 * field writes; the two are independent, so either may run first.
 */
package tv.sliver.android.tv.playback;

import tv.sliver.android.SliverLifecycleListener;
import tv.sliver.android.utils.UserPreferences;

public final class TvPlaybackActivity_MembersInjector {
  public static void injectListener(TvPlaybackActivity instance, SliverLifecycleListener lifecycleListener) {
    instance.lifecycleListener = lifecycleListener;
  }

  public static void injectUserPreferences(TvPlaybackActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
