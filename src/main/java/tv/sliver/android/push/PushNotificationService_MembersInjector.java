/*
 * Gives an existing PushNotificationService its API manager, user preferences and database, each
 * by a direct field write. The setters are independent, and each field stays unset until its
 * setter runs.
 */
package tv.sliver.android.push;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class PushNotificationService_MembersInjector {
  public static void injectApiManager(PushNotificationService instance, APIManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectUserPreferences(PushNotificationService instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAppDatabase(PushNotificationService instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
