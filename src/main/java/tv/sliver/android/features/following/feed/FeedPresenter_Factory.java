/*
 * Builds a FeedPresenter from an API manager and user preferences obtained through providers. Each
 * get() call asks both providers once and passes the results to newInstance.
 */
package tv.sliver.android.features.following.feed;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class FeedPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public FeedPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static FeedPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new FeedPresenter(apiManager, userPreferences);
  }

  @Override
  public FeedPresenter get() {
    // The providers are asked again on every call, so each presenter gets whatever instances they
    // return at that moment.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }
}
