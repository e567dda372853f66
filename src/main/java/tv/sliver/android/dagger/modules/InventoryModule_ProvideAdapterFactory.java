/*
 * Supplies an InventoryAdapter from InventoryModule.provideInventoryAdapter on every get call,
 * with no other dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.inventory.InventoryAdapter;

public final class InventoryModule_ProvideAdapterFactory implements Provider {
  private InventoryModule module;

  public InventoryModule_ProvideAdapterFactory(InventoryModule module) {
    this.module = module;
  }

  @Override
  public InventoryAdapter get() {
    return Preconditions.checkNotNull(
        module.provideInventoryAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same null-checked call on a module handed in by the caller.
   */
  public static InventoryAdapter proxyProvideInventoryAdapter(InventoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInventoryAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
