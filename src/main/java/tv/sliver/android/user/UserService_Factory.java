/*
 * Supplies UserService instances for dependency injection. get() takes one APIManager, one UserDao
 * and one UserPreferences from the three stored providers and passes them to newInstance, which
 * calls the constructor.
 */
package tv.sliver.android.user;

import javax.inject.Provider;

import tv.sliver.android.database.UserDao;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class UserService_Factory implements Provider<UserService> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserDao> userDaoProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public UserService_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserDao> userDaoProvider, Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userDaoProvider = userDaoProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public UserService get() {
    // Providers are queried on every call, left to right in argument order. Whether the
    // dependencies are shared depends on how those providers are scoped.
    return newInstance(apiManagerProvider.get(), userDaoProvider.get(), userPreferencesProvider.get());
  }

  public static UserService newInstance(APIManager apiManager, UserDao userDao,
      UserPreferences userPreferences) {
    return new UserService(apiManager, userDao, userPreferences);
  }
}
