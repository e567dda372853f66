/*
 * Builds a GuestPreferences from a Context taken from the held provider each time get() runs.
 */
package tv.sliver.android.utils;

import android.content.Context;

import javax.inject.Provider;

public final class GuestPreferences_Factory implements Provider<GuestPreferences> {
  private Provider<Context> contextProvider;

  public GuestPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GuestPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Constructs a new object on every call, with no caching.
   */
  public static GuestPreferences newInstance(Context context) {
    return new GuestPreferences(context);
  }
}
