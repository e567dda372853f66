/*
 * Sets the user preferences and database of an already created DailyRewardsNotificationsManager by
 * writing its fields directly; the two setters are independent and may run in either order.
 */
package tv.sliver.android.push;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.utils.UserPreferences;

public final class DailyRewardsNotificationsManager_MembersInjector {
  public static void injectUserPreferences(DailyRewardsNotificationsManager instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAppDatabase(DailyRewardsNotificationsManager instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
