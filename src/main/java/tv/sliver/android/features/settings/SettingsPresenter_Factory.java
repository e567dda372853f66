/*
 * Builds a SettingsPresenter from an APIManager, UserPreferences, a UserService and an
 * AppDatabase. The constructor keeps one provider for each. get() queries them in that order and
 * passes the results to provideInstance, which calls the presenter's constructor and can also be
 * used directly with existing objects.
 */
package tv.sliver.android.features.settings;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.user.UserService;
import tv.sliver.android.utils.UserPreferences;

public final class SettingsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  public SettingsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<UserService> userServiceProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.userServiceProvider = userServiceProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SettingsPresenter get() {
    // Every call yields a new presenter; whether the four dependencies are shared between calls is
    // decided by the providers.
    return provideInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        userServiceProvider.get(),
        appDatabaseProvider.get());
  }

  public static SettingsPresenter provideInstance(
      APIManager apiManager,
      UserPreferences userPreferences,
      UserService userService,
      AppDatabase appDatabase) {
    return new SettingsPresenter(apiManager, userPreferences, userService, appDatabase);
  }
}
