/*
 * Writes the user preferences and database straight into the fields of an existing
 * DailyRewardsWorker; each field stays unset until its setter runs.
 */
package tv.sliver.android.push;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.utils.UserPreferences;

public final class DailyRewardsWorker_MembersInjector {
  public static void injectUserPreferences(DailyRewardsWorker instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAppDatabase(DailyRewardsWorker instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
