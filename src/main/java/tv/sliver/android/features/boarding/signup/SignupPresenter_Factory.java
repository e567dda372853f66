/*
 * Creates signup presenters from one stored API-manager provider, through the static newInstance.
 */
package tv.sliver.android.features.boarding.signup;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class SignupPresenter_Factory implements Provider<SignupPresenter> {
  private Provider<APIManager> apiManagerProvider;

  public SignupPresenter_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public SignupPresenter get() {
    // No caching happens here, so each call reads the provider and builds a new presenter.
    return newInstance(apiManagerProvider.get());
  }

  public static SignupPresenter newInstance(APIManager apiManager) {
    return new SignupPresenter(apiManager);
  }
}
