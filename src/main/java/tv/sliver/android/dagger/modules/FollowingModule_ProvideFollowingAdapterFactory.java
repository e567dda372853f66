/*
 * Supplies a FollowedChannelsAdapter from FollowingModule.provideFollowedChannelsAdapter on each
 * get, needing no other dependency. Preconditions.checkNotNull turns a null adapter into a
 * NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.following.channels.FollowedChannelsAdapter;

public final class FollowingModule_ProvideFollowingAdapterFactory implements Provider {
  private FollowingModule module;

  public FollowingModule_ProvideFollowingAdapterFactory(FollowingModule module) {
    this.module = module;
  }

  @Override
  public FollowedChannelsAdapter get() {
    return Preconditions.checkNotNull(
        module.provideFollowedChannelsAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same null-checked module call, taking the module as a parameter instead of reading a
   * field.
   */
  public static FollowedChannelsAdapter proxyProvideFollowingAdapter(FollowingModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFollowedChannelsAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
