/*
 * Builds a SliverLifecycleListener from a Context and a UserService. get asks both providers on
 * every call and constructs a new listener each time, keeping nothing between calls.
 * newSliverLifecycleListener takes values that are already resolved and does the same
 * construction.
 */
package tv.sliver.android;

import android.content.Context;

import javax.inject.Provider;

import tv.sliver.android.user.UserService;

public final class SliverLifecycleListener_Factory implements Provider {
  private Provider<Context> contextProvider;

  private Provider<UserService> userServiceProvider;

  public SliverLifecycleListener_Factory(Provider<Context> contextProvider,
      Provider<UserService> userServiceProvider) {
    this.contextProvider = contextProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SliverLifecycleListener get() {
    return newSliverLifecycleListener(contextProvider.get(), userServiceProvider.get());
  }

  public static SliverLifecycleListener newSliverLifecycleListener(Context context,
      UserService userService) {
    return new SliverLifecycleListener(context, userService);
  }
}
