/*
 * Creates a PrizeDetailsPresenter from an APIManager, a Google Play services SafetyNetClient and
 * UserPreferences. get() pulls each from the provider stored by the constructor and passes them to
 * provideInstance, which runs the presenter's constructor.
 */
package tv.sliver.android.features.prizedetails;

import com.google.android.gms.safetynet.SafetyNetClient;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class PrizeDetailsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<SafetyNetClient> safetyNetClientProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public PrizeDetailsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<SafetyNetClient> safetyNetClientProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.safetyNetClientProvider = safetyNetClientProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public PrizeDetailsPresenter get() {
    // Here SafetyNetClient comes before UserPreferences, unlike in the promo-code factory; the
    // order follows this presenter's constructor, and each call builds a new presenter.
    return provideInstance(
        apiManagerProvider.get(), safetyNetClientProvider.get(), userPreferencesProvider.get());
  }

  public static PrizeDetailsPresenter provideInstance(APIManager apiManager,
      SafetyNetClient safetyNetClient,
      UserPreferences userPreferences) {
    return new PrizeDetailsPresenter(apiManager, safetyNetClient, userPreferences);
  }
}
