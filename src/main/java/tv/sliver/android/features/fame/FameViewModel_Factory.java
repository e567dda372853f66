/*
 * Creates a FameViewModel from one API manager. get() asks the provider for the API manager on
 * each call and passes it to newInstance.
 */
package tv.sliver.android.features.fame;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class FameViewModel_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  public FameViewModel_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  public static FameViewModel newInstance(APIManager apiManager) {
    return new FameViewModel(apiManager);
  }

  @Override
  public FameViewModel get() {
    return newInstance(apiManagerProvider.get());
  }
}
