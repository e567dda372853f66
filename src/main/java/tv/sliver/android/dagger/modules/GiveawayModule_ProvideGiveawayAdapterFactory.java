/*
 * Supplies a GiveawayAdapter from GiveawayModule.provideGiveawayAdapter on each get, with no other
 * dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.channeldetails.giveaway.GiveawayAdapter;

public final class GiveawayModule_ProvideGiveawayAdapterFactory implements Provider {
  private GiveawayModule module;

  public GiveawayModule_ProvideGiveawayAdapterFactory(GiveawayModule module) {
    this.module = module;
  }

  @Override
  public GiveawayAdapter get() {
    return Preconditions.checkNotNull(
        module.provideGiveawayAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same null-checked call on a module passed in, for callers that hold no factory.
   */
  public static GiveawayAdapter proxyProvideGiveawayAdapter(GiveawayModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGiveawayAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
