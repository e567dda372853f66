/*
 * Supplies a UserService from AppModule.provideUserService, which needs an APIManager, an
 * AppDatabase and UserPreferences. Each get resolves the three providers in that order, because
 * Java evaluates arguments left to right, then hands all three to the module. A null service
 * throws NullPointerException with the given message. No service is kept, so each get calls the
 * module again.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.user.UserService;
import tv.sliver.android.utils.UserPreferences;

public final class AppModule_ProvideUserServiceFactory implements Provider {
  private final AppModule module;

  private final Provider<APIManager> apiManagerProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public AppModule_ProvideUserServiceFactory(AppModule module,
      Provider<APIManager> apiManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.apiManagerProvider = apiManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserService get() {
    return Preconditions.checkNotNull(
        module.provideUserService(apiManagerProvider.get(), appDatabaseProvider.get(), userPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the module and the three providers; their order in the parameter list is the order in
   * which get resolves them.
   */
  public static AppModule_ProvideUserServiceFactory create(AppModule module,
      Provider<APIManager> apiManagerProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AppModule_ProvideUserServiceFactory(module, apiManagerProvider, appDatabaseProvider, userPreferencesProvider);
  }

  /**
   * Static variant with all three values already resolved, under the same null check.
   */
  public static UserService proxyProvideUserService(AppModule instance, APIManager apiManager,
      AppDatabase appDatabase, UserPreferences userPreferences) {
    return Preconditions.checkNotNull(
        instance.provideUserService(apiManager, appDatabase, userPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
