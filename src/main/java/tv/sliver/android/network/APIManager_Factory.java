/*
 * Dagger-style provider that makes an APIManager from a Context and a UserPreferences, taking both
 * from their providers only when get is called. create wraps two providers into a factory, and
 * newInstance is the direct constructor call that get goes through.
 */
package tv.sliver.android.network;

import android.content.Context;

import javax.inject.Provider;

import tv.sliver.android.utils.UserPreferences;

public final class APIManager_Factory implements Provider<APIManager> {
  /**
   * Kept unresolved, so each get call asks both providers again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public APIManager_Factory(Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Builds a new APIManager on every call; DaggerAppComponent wraps this factory in DoubleCheck to
   * share one instance.
   */
  @Override
  public APIManager get() {
    return newInstance(contextProvider.get(), userPreferencesProvider.get());
  }

  /**
   * Only stores the providers; neither provider is called here.
   */
  public static APIManager_Factory create(Provider<Context> contextProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new APIManager_Factory(contextProvider, userPreferencesProvider);
  }

  public static APIManager newInstance(Context context, UserPreferences userPreferences) {
    return new APIManager(context, userPreferences);
  }
}
