/*
 * Sets the following fragment's userPreferences field; it is the only member this class assigns.
 */
package tv.sliver.android.features.following;

import tv.sliver.android.utils.UserPreferences;

public final class FollowingFragment_MembersInjector {
  public static void injectUserPreferences(FollowingFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
