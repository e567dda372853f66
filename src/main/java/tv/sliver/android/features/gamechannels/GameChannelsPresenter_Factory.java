/*
 * Builds a GameChannelsPresenter that needs only an API manager. get() asks the provider for the
 * manager on each call, and newInstance passes it to the constructor.
 */
package tv.sliver.android.features.gamechannels;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class GameChannelsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  public GameChannelsPresenter_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  public static GameChannelsPresenter newInstance(APIManager apiManager) {
    return new GameChannelsPresenter(apiManager);
  }

  @Override
  public GameChannelsPresenter get() {
    return newInstance(apiManagerProvider.get());
  }
}
