/*
 * Builds a SendFeedMessagePresenter from three dependencies: the main API manager, a separate
 * UtilsAPIManager and user preferences. get() asks each provider once per call and passes the
 * results to newInstance in constructor order.
 */
package tv.sliver.android.features.dashboard.feed;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.UtilsAPIManager;
import tv.sliver.android.utils.UserPreferences;

public final class SendFeedMessagePresenter_Factory
    implements Provider {
  private Provider<APIManager> apiManagerProvider;

  /**
   * Supplies the second network client, kept apart from the main API manager and passed as the
   * middle constructor argument.
   */
  private Provider<UtilsAPIManager> utilsApiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public SendFeedMessagePresenter_Factory(
      Provider<APIManager> apiManagerProvider,
      Provider<UtilsAPIManager> utilsApiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.utilsApiManagerProvider = utilsApiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static SendFeedMessagePresenter newInstance(
      APIManager apiManager,
      UtilsAPIManager utilsApiManager,
      UserPreferences userPreferences) {
    return new SendFeedMessagePresenter(apiManager, utilsApiManager, userPreferences);
  }

  @Override
  public SendFeedMessagePresenter get() {
    // Argument order must match the constructor: API manager, utils API manager, then preferences.
    return newInstance(
        apiManagerProvider.get(), utilsApiManagerProvider.get(), userPreferencesProvider.get());
  }
}
