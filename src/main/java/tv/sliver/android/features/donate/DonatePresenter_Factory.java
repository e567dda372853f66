/*
 * Builds a DonatePresenter from four dependencies: an API manager, user preferences, the app
 * database and a billing helper. Each dependency comes from its own provider. get() asks all four
 * providers once per call, then newInstance passes the values to the constructor unchanged.
 */
package tv.sliver.android.features.donate;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.BillingHelper;
import tv.sliver.android.utils.UserPreferences;

public final class DonatePresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  /**
   * Provides the local AppDatabase instance; it is the third constructor argument.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Provides the BillingHelper; it is the fourth and last constructor argument.
   */
  private Provider<BillingHelper> billingHelperProvider;

  public DonatePresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<BillingHelper> billingHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.billingHelperProvider = billingHelperProvider;
  }

  /**
   * Four dependencies, in the exact order the DonatePresenter constructor takes them. Adding one
   * means a field, a constructor parameter, a parameter here and a get() argument.
   */
  public static DonatePresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences,
      AppDatabase appDatabase,
      BillingHelper billingHelper) {
    return new DonatePresenter(apiManager, userPreferences, appDatabase, billingHelper);
  }

  @Override
  public DonatePresenter get() {
    // The arguments are evaluated top to bottom, so the database and billing helper are requested
    // only after the API manager and preferences.
    return newInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        appDatabaseProvider.get(),
        billingHelperProvider.get());
  }
}
