/*
 * Builds a PopularVideosListPresenter, which needs only an APIManager. get() asks the single
 * stored provider for it and passes it through newInstance.
 */
package tv.sliver.android.features.videos.popularlist;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class PopularVideosListPresenter_Factory implements Provider {
  private Provider<APIManager> managerProvider;

  public PopularVideosListPresenter_Factory(Provider<APIManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public PopularVideosListPresenter get() {
    // Each call creates a separate presenter around the manager the provider returns.
    return newInstance(managerProvider.get());
  }

  public static PopularVideosListPresenter newInstance(APIManager manager) {
    return new PopularVideosListPresenter(manager);
  }
}
