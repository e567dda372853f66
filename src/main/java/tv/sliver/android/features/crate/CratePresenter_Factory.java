/*
 * Builds a CratePresenter from three dependencies: an API manager, user preferences and a Google
 * Play services SafetyNetClient. get() asks each of the three providers once, in constructor
 * order, and forwards the results to newInstance. Code that already holds all three objects can
 * call newInstance directly without any providers.
 */
package tv.sliver.android.features.crate;

import com.google.android.gms.safetynet.SafetyNetClient;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class CratePresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<SafetyNetClient> safetyNetClientProvider;

  public CratePresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SafetyNetClient> safetyNetClientProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.safetyNetClientProvider = safetyNetClientProvider;
  }

  public static CratePresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences,
      SafetyNetClient safetyNetClient) {
    return new CratePresenter(apiManager, userPreferences, safetyNetClient);
  }

  @Override
  public CratePresenter get() {
    // Java evaluates these arguments left to right, so the providers are asked in the order API
    // manager, preferences, SafetyNet client.
    return newInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        safetyNetClientProvider.get());
  }
}
