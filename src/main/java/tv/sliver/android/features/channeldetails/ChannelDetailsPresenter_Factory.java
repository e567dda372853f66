/*
 * Supplies channel-details presenters built from four stored providers: API manager, database,
 * user preferences and network helper. Construction records the providers and nothing else. Each
 * get() resolves all four and hands them to the static newInstance, which calls the presenter
 * constructor.
 */
package tv.sliver.android.features.channeldetails;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.NetworkHelper;
import tv.sliver.android.utils.UserPreferences;

public final class ChannelDetailsPresenter_Factory implements Provider<ChannelDetailsPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<NetworkHelper> networkHelperProvider;

  public ChannelDetailsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<UserPreferences> userPreferencesProvider,
      Provider<NetworkHelper> networkHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.networkHelperProvider = networkHelperProvider;
  }

  @Override
  public ChannelDetailsPresenter get() {
    // Each call reads every provider anew and returns a separate presenter, because nothing is
    // reused across calls.
    return newInstance(apiManagerProvider.get(), appDatabaseProvider.get(), userPreferencesProvider.get(), networkHelperProvider.get());
  }

  /**
   * The argument order mirrors the presenter constructor, so a caller holding these four objects
   * can build a presenter directly.
   */
  public static ChannelDetailsPresenter newInstance(APIManager apiManager,
      AppDatabase appDatabase, UserPreferences userPreferences, NetworkHelper networkHelper) {
    return new ChannelDetailsPresenter(apiManager, appDatabase, userPreferences, networkHelper);
  }
}
