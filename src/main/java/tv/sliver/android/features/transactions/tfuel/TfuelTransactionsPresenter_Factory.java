/*
 * Builds a TfuelTransactionsPresenter from an APIManager and a UserPreferences. Both providers are
 * stored at construction, and get() draws one value from each and passes them to newInstance,
 * which calls the constructor.
 */
package tv.sliver.android.features.transactions.tfuel;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class TfuelTransactionsPresenter_Factory implements Provider {
  private Provider<APIManager> managerProvider;

  private Provider<UserPreferences> preferencesProvider;

  public TfuelTransactionsPresenter_Factory(Provider<APIManager> managerProvider,
      Provider<UserPreferences> preferencesProvider) {
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TfuelTransactionsPresenter get() {
    // The manager provider is queried before the preferences provider, and every call yields a
    // distinct presenter.
    return newInstance(managerProvider.get(), preferencesProvider.get());
  }

  public static TfuelTransactionsPresenter newInstance(APIManager manager,
      UserPreferences preferences) {
    return new TfuelTransactionsPresenter(manager, preferences);
  }
}
