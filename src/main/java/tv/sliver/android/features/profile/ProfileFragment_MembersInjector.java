/*
 * Sets a ProfileFragment's userPreferences field to the supplied UserPreferences object, with no
 * null check.
 */
package tv.sliver.android.features.profile;

import tv.sliver.android.utils.UserPreferences;

public final class ProfileFragment_MembersInjector {
  public static void injectPreferences(ProfileFragment instance, UserPreferences preferences) {
    instance.userPreferences = preferences;
  }
}
