/*
 * Builds a DailyRewardsPresenter from an API manager and user preferences held behind providers.
 * get() fetches one value from each provider per call and passes them to newInstance, which calls
 * the constructor.
 */
package tv.sliver.android.features.dailyrewards;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class DailyRewardsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public DailyRewardsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static DailyRewardsPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new DailyRewardsPresenter(apiManager, userPreferences);
  }

  @Override
  public DailyRewardsPresenter get() {
    // Both providers are asked again on every call, so repeated get() calls can yield presenters
    // that share or do not share dependencies.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }
}
