/*
 * Builds a LeaderboardViewModel from an APIManager and UserPreferences. get() draws both from the
 * providers stored by the constructor and passes them to provideInstance, which calls the view
 * model's constructor.
 */
package tv.sliver.android.features.leaderboard;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class LeaderboardViewModel_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public LeaderboardViewModel_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // Each call produces a separate view model instance; any sharing of the APIManager or
    // UserPreferences between calls depends on the providers.
    return provideInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }

  public static LeaderboardViewModel provideInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new LeaderboardViewModel(apiManager, userPreferences);
  }
}
