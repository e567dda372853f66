/*
 * Supplies a BillingHelper from AppModule.provideBillingHelper, fed by a BillingClient.Builder
 * that its provider resolves on each get. A null helper throws NullPointerException with the given
 * message, and the factory keeps no instance between calls.
 */
package tv.sliver.android.dagger.modules;

import com.android.billingclient.api.BillingClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.utils.BillingHelper;

public final class AppModule_ProvideBillingHelperFactory implements Provider {
  private final AppModule module;

  private final Provider<BillingClient.Builder> builderProvider;

  public AppModule_ProvideBillingHelperFactory(AppModule module,
      Provider<BillingClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public BillingHelper get() {
    return Preconditions.checkNotNull(
        module.provideBillingHelper(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBillingHelperFactory create(AppModule module,
      Provider<BillingClient.Builder> builderProvider) {
    return new AppModule_ProvideBillingHelperFactory(module, builderProvider);
  }

  /**
   * Takes the builder directly, skipping the provider, under the same null check.
   */
  public static BillingHelper proxyProvideBillingHelper(AppModule instance, BillingClient.Builder builder) {
    return Preconditions.checkNotNull(
        instance.provideBillingHelper(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
