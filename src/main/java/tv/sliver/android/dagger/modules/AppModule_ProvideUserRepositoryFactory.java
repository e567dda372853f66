/*
 * Supplies a UserRepository from AppModule.provideUserRepository, which takes an APIManager and
 * UserPreferences. On each get the APIManager provider is resolved before the UserPreferences
 * provider, following Java's left-to-right argument order, and both go to the module. A null
 * repository throws NullPointerException with the given message, and the factory stores no
 * repository.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.repository.UserRepository;
import tv.sliver.android.utils.UserPreferences;

public final class AppModule_ProvideUserRepositoryFactory implements Provider {
  private final AppModule module;

  private final Provider<APIManager> apiManagerProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public AppModule_ProvideUserRepositoryFactory(AppModule module,
      Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserRepository get() {
    return Preconditions.checkNotNull(
        module.provideUserRepository(apiManagerProvider.get(), userPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the providers; nothing is resolved until get runs.
   */
  public static AppModule_ProvideUserRepositoryFactory create(AppModule module,
      Provider<APIManager> apiManagerProvider, Provider<UserPreferences> userPreferencesProvider) {
    return new AppModule_ProvideUserRepositoryFactory(module, apiManagerProvider, userPreferencesProvider);
  }

  /**
   * Static path with both dependencies already resolved, under the same null check.
   */
  public static UserRepository proxyProvideUserRepository(AppModule instance, APIManager apiManager,
      UserPreferences userPreferences) {
    return Preconditions.checkNotNull(
        instance.provideUserRepository(apiManager, userPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
