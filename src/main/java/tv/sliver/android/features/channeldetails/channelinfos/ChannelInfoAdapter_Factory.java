/*
 * Builds channel-info adapters from a provider of a list whose element type is unknown here
 * (List<?>).
 */
package tv.sliver.android.features.channeldetails.channelinfos;

import java.util.List;

import javax.inject.Provider;

public final class ChannelInfoAdapter_Factory implements Provider<ChannelInfoAdapter> {
  private Provider<List<?>> listProvider;

  public ChannelInfoAdapter_Factory(Provider<List<?>> listProvider) {
    this.listProvider = listProvider;
  }

  @Override
  public ChannelInfoAdapter get() {
    // Each call asks the provider for a list and wraps it in a new adapter.
    return newInstance(listProvider.get());
  }

  public static ChannelInfoAdapter newInstance(List<?> list) {
    return new ChannelInfoAdapter(list);
  }
}
