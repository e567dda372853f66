/*
 * Supplies a ChannelRepository from AppModule.provideChannelRepository, which takes an APIManager
 * and UserPreferences. get resolves the APIManager provider first and then the UserPreferences
 * provider, because Java evaluates arguments left to right, and passes both to the module. The
 * result must be non-null, or Preconditions.checkNotNull throws NullPointerException with the
 * given message. No instance is kept between calls.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.repository.ChannelRepository;
import tv.sliver.android.utils.UserPreferences;

public final class AppModule_ProvideChannelRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<APIManager> apiManagerProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public AppModule_ProvideChannelRepositoryFactory(AppModule module,
      Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public ChannelRepository get() {
    return Preconditions.checkNotNull(
        module.provideChannelRepository(apiManagerProvider.get(), userPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module and both providers without resolving either one; resolution waits until get
   * runs.
   */
  public static AppModule_ProvideChannelRepositoryFactory create(AppModule module,
      Provider<APIManager> apiManagerProvider, Provider<UserPreferences> userPreferencesProvider) {
    return new AppModule_ProvideChannelRepositoryFactory(module, apiManagerProvider, userPreferencesProvider);
  }

  /**
   * Makes the same null-checked call with both dependencies already resolved.
   */
  public static ChannelRepository proxyProvideChannelRepository(AppModule instance,
      APIManager apiManager, UserPreferences userPreferences) {
    return Preconditions.checkNotNull(
        instance.provideChannelRepository(apiManager, userPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
