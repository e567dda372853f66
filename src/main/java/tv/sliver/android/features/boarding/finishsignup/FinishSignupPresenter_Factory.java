/*
 * Builds finish-signup presenters from four dependency providers. The constructor only stores the
 * providers. get() takes one value from each provider and passes them to the static newInstance,
 * which calls the presenter constructor. No provider is touched until a presenter is requested.
 */
package tv.sliver.android.features.boarding.finishsignup;

import com.google.android.gms.safetynet.SafetyNetClient;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.GuestPreferences;
import tv.sliver.android.utils.UserPreferences;

public final class FinishSignupPresenter_Factory implements Provider<FinishSignupPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<GuestPreferences> guestPreferencesProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<SafetyNetClient> safetyNetClientProvider;

  public FinishSignupPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<GuestPreferences> guestPreferencesProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SafetyNetClient> safetyNetClientProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.guestPreferencesProvider = guestPreferencesProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.safetyNetClientProvider = safetyNetClientProvider;
  }

  @Override
  public FinishSignupPresenter get() {
    // Each call queries every provider again and returns a new presenter, because the factory
    // keeps no instance of its own. The providers are read in the same order as the presenter's
    // constructor parameters.
    return newInstance(apiManagerProvider.get(), guestPreferencesProvider.get(), userPreferencesProvider.get(), safetyNetClientProvider.get());
  }

  /**
   * Lets a caller that already holds the four dependencies build a presenter without going through
   * providers.
   */
  public static FinishSignupPresenter newInstance(APIManager apiManager,
      GuestPreferences guestPreferences, UserPreferences userPreferences,
      SafetyNetClient safetyNetClient) {
    return new FinishSignupPresenter(apiManager, guestPreferences, userPreferences, safetyNetClient);
  }
}
