/*
 * Creates TFuel-earnings presenters from four stored providers: API manager, user preferences,
 * database and network helper. The constructor only records them. get() resolves each provider
 * once per call and forwards the values, in constructor order, to the static newInstance, which
 * calls the presenter constructor.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.NetworkHelper;
import tv.sliver.android.utils.UserPreferences;

public final class TFuelEarningsPresenter_Factory implements Provider<TFuelEarningsPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<NetworkHelper> networkHelperProvider;

  public TFuelEarningsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public TFuelEarningsPresenter get() {
    // Every call reads all four providers again and returns a separate presenter, so no presenter
    // is kept between calls.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get(), appDatabaseProvider.get(), networkHelperProvider.get());
  }

  /**
   * Lets a caller with the four dependencies already resolved construct a presenter directly,
   * without providers.
   */
  public static TFuelEarningsPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences, AppDatabase appDatabase, NetworkHelper networkHelper) {
    return new TFuelEarningsPresenter(apiManager, userPreferences, appDatabase, networkHelper);
  }
}
