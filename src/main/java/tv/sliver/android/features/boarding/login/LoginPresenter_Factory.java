/*
 * Produces login presenters from four stored dependency providers. Construction only records the
 * providers. get() draws one value from each, in constructor-parameter order, and passes them to
 * the static newInstance, which calls the presenter constructor.
 */
package tv.sliver.android.features.boarding.login;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.UtilsAPIManager;
import tv.sliver.android.utils.GuestPreferences;
import tv.sliver.android.utils.UserPreferences;

public final class LoginPresenter_Factory implements Provider<LoginPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UtilsAPIManager> utilsAPIManagerProvider;

  private Provider<GuestPreferences> guestPreferencesProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public LoginPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UtilsAPIManager> utilsAPIManagerProvider,
      Provider<GuestPreferences> guestPreferencesProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.utilsAPIManagerProvider = utilsAPIManagerProvider;
    this.guestPreferencesProvider = guestPreferencesProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public LoginPresenter get() {
    // Every call makes a new presenter and consults each provider again; the factory holds no
    // presenter between calls.
    return newInstance(apiManagerProvider.get(), utilsAPIManagerProvider.get(), guestPreferencesProvider.get(), userPreferencesProvider.get());
  }

  /**
   * Callers that already have the dependencies can skip the providers and build a presenter here.
   */
  public static LoginPresenter newInstance(APIManager apiManager, UtilsAPIManager utilsAPIManager,
      GuestPreferences guestPreferences, UserPreferences userPreferences) {
    return new LoginPresenter(apiManager, utilsAPIManager, guestPreferences, userPreferences);
  }
}
