/*
 * Supplies a HomeAdapter from HomeModule.provideHomeAdapter on each get call, with no other
 * dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.home.HomeAdapter;

public final class HomeModule_ProvideHomeAdapterFactory implements Provider {
  private HomeModule module;

  public HomeModule_ProvideHomeAdapterFactory(HomeModule module) {
    this.module = module;
  }

  @Override
  public HomeAdapter get() {
    return Preconditions.checkNotNull(
        module.provideHomeAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same call with the same check on a module passed in directly.
   */
  public static HomeAdapter proxyProvideHomeAdapter(HomeModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHomeAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
