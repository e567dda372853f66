/*
 * Supplies a ChannelInfoAdapter from ChannelStreamerModule.provideChannelInfoAdapter, which takes
 * no arguments, so get needs no other provider. Each call asks the module again, and a null
 * adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.channeldetails.channelinfos.ChannelInfoAdapter;

public final class ChannelStreamerModule_ProvideChannelStreamerAdapterFactory implements Provider {
  private ChannelStreamerModule module;

  public ChannelStreamerModule_ProvideChannelStreamerAdapterFactory(ChannelStreamerModule module) {
    this.module = module;
  }

  @Override
  public ChannelInfoAdapter get() {
    return Preconditions.checkNotNull(
        module.provideChannelInfoAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same call with the same null check on a module passed in directly.
   */
  public static ChannelInfoAdapter proxyProvideChannelStreamerAdapter(
      ChannelStreamerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChannelInfoAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
