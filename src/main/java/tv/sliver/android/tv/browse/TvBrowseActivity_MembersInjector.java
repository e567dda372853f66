/*
 * Puts the lifecycle listener and user preferences into an existing TvBrowseActivity by assigning
 * its fields; injectListener fills the field named lifecycleListener.
 */
package tv.sliver.android.tv.browse;

import tv.sliver.android.SliverLifecycleListener;
import tv.sliver.android.utils.UserPreferences;

public final class TvBrowseActivity_MembersInjector {
  public static void injectListener(TvBrowseActivity instance, SliverLifecycleListener lifecycleListener) {
    instance.lifecycleListener = lifecycleListener;
  }

  public static void injectUserPreferences(TvBrowseActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
