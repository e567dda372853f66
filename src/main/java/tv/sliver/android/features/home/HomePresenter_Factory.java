/*
 * Builds a new HomePresenter on each get() by asking the stored provider for an APIManager;
 * provideInstance does the construction and can be called directly with an APIManager.
 */
package tv.sliver.android.features.home;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class HomePresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  public HomePresenter_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(apiManagerProvider.get());
  }

  public static HomePresenter provideInstance(APIManager apiManager) {
    return new HomePresenter(apiManager);
  }
}
