/*
 * Builds giveaway presenters from three providers: API manager, user preferences and database.
 * Construction only stores them. get() resolves all three in constructor order and passes them to
 * the static newInstance.
 */
package tv.sliver.android.features.channeldetails.giveaway;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class GiveawayPresenter_Factory implements Provider<GiveawayPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  public GiveawayPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider, Provider<AppDatabase> appDatabaseProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public GiveawayPresenter get() {
    // Each call queries the three providers again and builds a fresh presenter, because the
    // factory keeps none.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get(), appDatabaseProvider.get());
  }

  public static GiveawayPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences, AppDatabase appDatabase) {
    return new GiveawayPresenter(apiManager, userPreferences, appDatabase);
  }
}
