/*
 * Supplies a GameChannelsAdapter from GameChannelsModule.provideGameChannelsAdapter on every get,
 * with no other dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.gamechannels.GameChannelsAdapter;

public final class GameChannelsModule_ProfileGameChannelsAdapterFactory implements Provider {
  private GameChannelsModule module;

  public GameChannelsModule_ProfileGameChannelsAdapterFactory(GameChannelsModule module) {
    this.module = module;
  }

  @Override
  public GameChannelsAdapter get() {
    return Preconditions.checkNotNull(
        module.provideGameChannelsAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Calls provideGameChannelsAdapter on the module passed in, with the same null check, for
   * callers without a factory.
   */
  public static GameChannelsAdapter proxyProvideGameChannelsAdapter(GameChannelsModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGameChannelsAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
