/*
 * Supplies NetworkHelper objects for injection, built from whatever Context the stored provider
 * returns.
 */
package tv.sliver.android.utils;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkHelper_Factory implements Provider<NetworkHelper> {
  private Provider<Context> contextProvider;

  public NetworkHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkHelper get() {
    // Reads the Context lazily, at request time rather than at construction.
    return newInstance(contextProvider.get());
  }

  public static NetworkHelper newInstance(Context context) {
    return new NetworkHelper(context);
  }
}
