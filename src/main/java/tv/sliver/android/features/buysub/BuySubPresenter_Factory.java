/*
 * Builds buy-subscription presenters from four dependency providers, including database and
 * billing ones. The constructor only keeps the providers. get() reads each provider once per call
 * and forwards the values to the static newInstance, which calls the presenter constructor with
 * the same argument order.
 */
package tv.sliver.android.features.buysub;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.BillingHelper;
import tv.sliver.android.utils.UserPreferences;

public final class BuySubPresenter_Factory implements Provider<BuySubPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<BillingHelper> billingHelperProvider;

  public BuySubPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<BillingHelper> billingHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.billingHelperProvider = billingHelperProvider;
  }

  @Override
  public BuySubPresenter get() {
    // A new presenter comes back on every call. The four providers are queried again each time, in
    // constructor order.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get(), appDatabaseProvider.get(), billingHelperProvider.get());
  }

  /**
   * Dependencies that are already resolved can be passed in here directly, without providers.
   */
  public static BuySubPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences, AppDatabase appDatabase, BillingHelper billingHelper) {
    return new BuySubPresenter(apiManager, userPreferences, appDatabase, billingHelper);
  }
}
