/*
 * Supplies UserPreferences for injection. create wraps a Context provider in this factory, and
 * get() resolves that Context and builds a new instance through newInstance.
 */
package tv.sliver.android.utils;

import android.content.Context;

import javax.inject.Provider;

public final class UserPreferences_Factory implements Provider<UserPreferences> {
  private final Provider<Context> contextProvider;

  public UserPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only wraps the provider and does not call it, so no Context is needed until get() runs.
   */
  public static UserPreferences_Factory create(Provider<Context> contextProvider) {
    return new UserPreferences_Factory(contextProvider);
  }

  public static UserPreferences newInstance(Context context) {
    return new UserPreferences(context);
  }
}
