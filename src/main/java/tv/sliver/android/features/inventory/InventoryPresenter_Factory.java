/*
 * Creates InventoryPresenter objects for injection. get() fetches an APIManager, UserPreferences,
 * a Google Play services SafetyNetClient and an AppDatabase from the four providers set in the
 * constructor. It then hands them to provideInstance, which calls the presenter's constructor.
 */
package tv.sliver.android.features.inventory;

import com.google.android.gms.safetynet.SafetyNetClient;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class InventoryPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private Provider<SafetyNetClient> safetyNetClientProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  public InventoryPresenter_Factory(
      Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SafetyNetClient> safetyNetClientProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.safetyNetClientProvider = safetyNetClientProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public InventoryPresenter get() {
    // Providers are queried in constructor-parameter order, and every call produces a new
    // presenter.
    return provideInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        safetyNetClientProvider.get(),
        appDatabaseProvider.get());
  }

  public static InventoryPresenter provideInstance(
      APIManager apiManager,
      UserPreferences userPreferences,
      SafetyNetClient safetyNetClient,
      AppDatabase appDatabase) {
    // Arguments go in the InventoryPresenter constructor's parameter order, so a change to that
    // constructor must be mirrored here and in get().
    return new InventoryPresenter(apiManager, userPreferences, safetyNetClient, appDatabase);
  }
}
