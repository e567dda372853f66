/*
 * Supplies forgot-password presenters by wrapping a single API-manager provider.
 */
package tv.sliver.android.features.boarding.forgotpassword;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;

public final class ForgotPasswordPresenter_Factory implements Provider<ForgotPasswordPresenter> {
  private Provider<APIManager> apiManagerProvider;

  public ForgotPasswordPresenter_Factory(Provider<APIManager> apiManagerProvider) {
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    // The provider is read on every call, so each request yields a fresh presenter.
    return newInstance(apiManagerProvider.get());
  }

  public static ForgotPasswordPresenter newInstance(APIManager apiManager) {
    return new ForgotPasswordPresenter(apiManager);
  }
}
