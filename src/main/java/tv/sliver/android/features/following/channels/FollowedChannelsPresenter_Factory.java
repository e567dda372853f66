/*
 * Builds a FollowedChannelsPresenter from an API manager and user preferences, each behind a
 * provider. get() asks both providers once per call and hands the values to newInstance, which is
 * the one place that calls the constructor.
 */
package tv.sliver.android.features.following.channels;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class FollowedChannelsPresenter_Factory
    implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public FollowedChannelsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static FollowedChannelsPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new FollowedChannelsPresenter(apiManager, userPreferences);
  }

  @Override
  public FollowedChannelsPresenter get() {
    // The API manager goes first and the preferences second, matching the presenter constructor.
    return newInstance(
        apiManagerProvider.get(), userPreferencesProvider.get());
  }
}
