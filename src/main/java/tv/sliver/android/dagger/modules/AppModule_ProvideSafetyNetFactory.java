/*
 * Supplies a SafetyNetClient from AppModule.provideSafetyNetClient, given a Context that the
 * provider resolves on each get. Preconditions.checkNotNull makes a null client throw
 * NullPointerException with the given message, and nothing is kept between calls.
 */
package tv.sliver.android.dagger.modules;

import android.content.Context;

import com.google.android.gms.safetynet.SafetyNetClient;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSafetyNetFactory implements Provider {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideSafetyNetFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SafetyNetClient get() {
    return Preconditions.checkNotNull(
        module.provideSafetyNetClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Pairs the module with the Context provider for later get calls.
   */
  public static AppModule_ProvideSafetyNetFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideSafetyNetFactory(module, contextProvider);
  }

  /**
   * Makes the same null-checked call for a caller that already holds the Context.
   */
  public static SafetyNetClient proxyProvideSafetyNet(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSafetyNetClient(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
