/*
 * Builds a RedemptionPresenter from an APIManager and a UserPreferences. The constructor stores a
 * provider for each, and get() pulls both values and hands them through newInstance to the
 * presenter constructor.
 */
package tv.sliver.android.features.transactions.redemption;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class RedemptionPresenter_Factory implements Provider {
  private Provider<APIManager> managerProvider;

  private Provider<UserPreferences> preferencesProvider;

  public RedemptionPresenter_Factory(Provider<APIManager> managerProvider,
      Provider<UserPreferences> preferencesProvider) {
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RedemptionPresenter get() {
    // Arguments are evaluated left to right, so the manager is obtained first. A new presenter
    // results from each call.
    return newInstance(managerProvider.get(), preferencesProvider.get());
  }

  public static RedemptionPresenter newInstance(APIManager manager, UserPreferences preferences) {
    return new RedemptionPresenter(manager, preferences);
  }
}
