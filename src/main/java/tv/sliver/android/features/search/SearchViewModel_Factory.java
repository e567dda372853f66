/*
 * Creates a new SearchViewModel on each get() call from an APIManager pulled from the stored
 * provider; provideInstance performs the construction and also accepts an APIManager directly.
 */
package tv.sliver.android.features.search;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class SearchViewModel_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  public SearchViewModel_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public SearchViewModel get() {
    return provideInstance(apiManagerProvider.get());
  }

  public static SearchViewModel provideInstance(APIManager apiManager) {
    return new SearchViewModel(apiManager);
  }
}
