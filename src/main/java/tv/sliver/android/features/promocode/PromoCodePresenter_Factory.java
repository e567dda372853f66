/*
 * Builds a PromoCodePresenter from an APIManager, UserPreferences and a Google Play services
 * SafetyNetClient. get() takes each from the provider given to the constructor and hands all three
 * to provideInstance, which calls the presenter's constructor.
 */
package tv.sliver.android.features.promocode;

import com.google.android.gms.safetynet.SafetyNetClient;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class PromoCodePresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<SafetyNetClient> safetyNetClientProvider;

  public PromoCodePresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SafetyNetClient> safetyNetClientProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.safetyNetClientProvider = safetyNetClientProvider;
  }

  @Override
  public PromoCodePresenter get() {
    // UserPreferences comes before SafetyNetClient here, the reverse of the prize-details factory,
    // to fit this presenter's constructor.
    return provideInstance(
        apiManagerProvider.get(), userPreferencesProvider.get(), safetyNetClientProvider.get());
  }

  public static PromoCodePresenter provideInstance(APIManager apiManager,
      UserPreferences userPreferences,
      SafetyNetClient safetyNetClient) {
    // Each call constructs a new presenter.
    return new PromoCodePresenter(apiManager, userPreferences, safetyNetClient);
  }
}
