/*
 * Builds a FollowedChannelsAdapter from a list whose element type is left open. get() takes the
 * list from the provider on each call and passes it on unchanged.
 */
package tv.sliver.android.features.following.channels;

import java.util.List;

import javax.inject.Provider;

public final class FollowedChannelsAdapter_Factory implements Provider {
  private Provider<List<?>> listProvider;

  public FollowedChannelsAdapter_Factory(Provider<List<?>> listProvider) {
    this.listProvider = listProvider;
  }

  public static FollowedChannelsAdapter newInstance(List<?> list) {
    return new FollowedChannelsAdapter(list);
  }

  @Override
  public FollowedChannelsAdapter get() {
    return newInstance(listProvider.get());
  }
}
