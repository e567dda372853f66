/*
 * Creates a GameChannelsAdapter from a list whose element type is left open. get() asks the
 * provider for the list on each call and passes it through unchanged.
 */
package tv.sliver.android.features.gamechannels;

import java.util.List;

import javax.inject.Provider;

public final class GameChannelsAdapter_Factory implements Provider {
  private Provider<List<?>> listProvider;

  public GameChannelsAdapter_Factory(Provider<List<?>> listProvider) {
    this.listProvider = listProvider;
  }

  public static GameChannelsAdapter newInstance(List<?> list) {
    return new GameChannelsAdapter(list);
  }

  @Override
  public GameChannelsAdapter get() {
    return newInstance(listProvider.get());
  }
}
