/*
 * Supplies VideoApi on each get call by handing the APIManager that its provider resolves to
 * AppModule.provideVideoApi. A null VideoApi throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.network.VideoApi;

public final class AppModule_ProvideVideoApiFactory implements Provider {
  private AppModule module;

  private Provider<APIManager> apiManagerProvider;

  public AppModule_ProvideVideoApiFactory(AppModule module, Provider<APIManager> apiManagerProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public VideoApi get() {
    return Preconditions.checkNotNull(
        module.provideVideoApi(apiManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant for a caller that already holds an APIManager, with the same null check.
   */
  public static VideoApi proxyProvideVideoApi(AppModule instance, APIManager apiManager) {
    return Preconditions.checkNotNull(
        instance.provideVideoApi(apiManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
