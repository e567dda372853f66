/*
 * Fills the preference and database fields of a DeleteNotificationBroadcastReceiver after it is
 * created, by direct assignment, so those fields cannot be private.
 */
package tv.sliver.android.push;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.utils.UserPreferences;

public final class DeleteNotificationBroadcastReceiver_MembersInjector {
  public static void injectUserPreferences(DeleteNotificationBroadcastReceiver instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAppDatabase(DeleteNotificationBroadcastReceiver instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
