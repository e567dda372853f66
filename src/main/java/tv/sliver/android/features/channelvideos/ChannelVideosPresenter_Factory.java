/*
 * Builds a ChannelVideosPresenter from an API manager and user preferences, each reached through
 * its own javax.inject.Provider. Each get() call asks both providers once and passes their results
 * to newInstance. newInstance is the only place that calls the constructor.
 */
package tv.sliver.android.features.channelvideos;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class ChannelVideosPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public ChannelVideosPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static ChannelVideosPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new ChannelVideosPresenter(apiManager, userPreferences);
  }

  @Override
  public ChannelVideosPresenter get() {
    // Arguments are evaluated left to right, so the API manager is requested before the
    // preferences, matching the constructor's parameter order.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }
}
