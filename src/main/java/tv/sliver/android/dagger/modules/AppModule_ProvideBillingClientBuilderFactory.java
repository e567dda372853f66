/*
 * Supplies a BillingClient.Builder made by AppModule.provideBillingClientBuilder from a Context
 * that the provider resolves on every get call. Nothing is cached here, so whether callers share
 * one builder depends on the module and the providers. A null builder throws NullPointerException
 * with the given message.
 */
package tv.sliver.android.dagger.modules;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideBillingClientBuilderFactory implements Provider {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBillingClientBuilderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BillingClient.Builder get() {
    return Preconditions.checkNotNull(
        module.provideBillingClientBuilder(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBillingClientBuilderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideBillingClientBuilderFactory(module, contextProvider);
  }

  /**
   * Makes the same call with the same null check, for a caller that already has the module and the
   * Context.
   */
  public static BillingClient.Builder proxyProvideBillingClientBuilder(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideBillingClientBuilder(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
