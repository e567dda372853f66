/*
 * Builds GiftSubPresenter objects for dependency injection. get() pulls an APIManager,
 * UserPreferences, AppDatabase and BillingHelper from the four providers handed to the constructor
 * and passes them to provideInstance, which calls the presenter's constructor. provideInstance can
 * also be called on its own when the four dependencies already exist.
 */
package tv.sliver.android.features.giftsub;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.BillingHelper;
import tv.sliver.android.utils.UserPreferences;

public final class GiftSubPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<BillingHelper> billingHelperProvider;

  public GiftSubPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<BillingHelper> billingHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.billingHelperProvider = billingHelperProvider;
  }

  @Override
  public GiftSubPresenter get() {
    // Each call constructs a new presenter; whether its dependencies are shared between calls
    // depends on the providers supplied.
    return provideInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        appDatabaseProvider.get(),
        billingHelperProvider.get());
  }

  public static GiftSubPresenter provideInstance(
      APIManager apiManager,
      UserPreferences userPreferences,
      AppDatabase appDatabase,
      BillingHelper billingHelper) {
    // Arguments must stay in the GiftSubPresenter constructor's parameter order.
    return new GiftSubPresenter(apiManager, userPreferences, appDatabase, billingHelper);
  }
}
