/*
 * Produces a RaffleDetailsPresenter from an APIManager and UserPreferences. get() fetches one of
 * each from the providers stored by the constructor and passes them to provideInstance, which
 * invokes the presenter's constructor.
 */
package tv.sliver.android.features.raffledetails;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class RaffleDetailsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public RaffleDetailsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public RaffleDetailsPresenter get() {
    // Providers are read left to right, so if the APIManager provider fails, UserPreferences is
    // never requested.
    return provideInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }

  public static RaffleDetailsPresenter provideInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new RaffleDetailsPresenter(apiManager, userPreferences);
  }
}
