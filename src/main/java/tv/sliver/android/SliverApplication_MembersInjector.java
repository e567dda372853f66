/*
 * Assigns the given UserPreferences directly to the application's userPreferences field, passing
 * null through unchanged.
 */
package tv.sliver.android;

import tv.sliver.android.utils.UserPreferences;

public final class SliverApplication_MembersInjector {
  public static void injectUserPreferences(SliverApplication instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
