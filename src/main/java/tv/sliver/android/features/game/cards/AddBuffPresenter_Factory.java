/*
 * Builds an AddBuffPresenter from an API manager and user preferences, each taken from its own
 * provider. get() asks both providers on every call and forwards the results to newInstance.
 */
package tv.sliver.android.features.game.cards;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class AddBuffPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public AddBuffPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static AddBuffPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new AddBuffPresenter(apiManager, userPreferences);
  }

  @Override
  public AddBuffPresenter get() {
    // The arguments follow the constructor's order: API manager first, then user preferences.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }
}
