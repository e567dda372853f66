/*
 * Supplies UserApi on every get call by passing the APIManager its provider resolves to
 * AppModule.provideUserApi. A null UserApi throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.UserApi;

public final class AppModule_ProvideUserApiFactory implements Provider {
  private AppModule module;

  private Provider<APIManager> apiManagerProvider;

  public AppModule_ProvideUserApiFactory(AppModule module, Provider<APIManager> apiManagerProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public UserApi get() {
    return Preconditions.checkNotNull(
        module.provideUserApi(apiManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant that takes a resolved APIManager, with the same null check and no factory
   * needed.
   */
  public static UserApi proxyProvideUserApi(AppModule instance, APIManager apiManager) {
    return Preconditions.checkNotNull(
        instance.provideUserApi(apiManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
