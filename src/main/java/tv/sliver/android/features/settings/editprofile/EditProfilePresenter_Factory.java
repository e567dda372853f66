/*
 * Builds an EditProfilePresenter, which needs three collaborators: an APIManager, a
 * UtilsAPIManager and a UserPreferences. The constructor keeps one provider for each, and get()
 * draws all three and passes them to newInstance.
 */
package tv.sliver.android.features.settings.editprofile;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.UtilsAPIManager;
import tv.sliver.android.utils.UserPreferences;

public final class EditProfilePresenter_Factory implements Provider {
  private Provider<APIManager> managerProvider;

  private Provider<UtilsAPIManager> utilsManagerProvider;

  private Provider<UserPreferences> preferencesProvider;

  public EditProfilePresenter_Factory(Provider<APIManager> managerProvider,
      Provider<UtilsAPIManager> utilsManagerProvider, Provider<UserPreferences> preferencesProvider) {
    this.managerProvider = managerProvider;
    this.utilsManagerProvider = utilsManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EditProfilePresenter get() {
    // The three providers are queried left to right: the manager first, then the utils manager,
    // then the preferences. A new presenter is made every time.
    return newInstance(managerProvider.get(), utilsManagerProvider.get(), preferencesProvider.get());
  }

  /**
   * Callers that already hold the three objects can use this directly and skip the providers. The
   * argument order must match the presenter constructor.
   */
  public static EditProfilePresenter newInstance(APIManager manager, UtilsAPIManager utilsManager,
      UserPreferences preferences) {
    return new EditProfilePresenter(manager, utilsManager, preferences);
  }
}
