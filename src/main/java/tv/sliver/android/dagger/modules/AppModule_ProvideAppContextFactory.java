/*
 * Supplies the app Context from AppModule.provideContext, asking the module again on each get.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the given
 * message.
 */
package tv.sliver.android.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppContextFactory implements Provider {
  private final AppModule module;

  public AppModule_ProvideAppContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppContextFactory create(AppModule module) {
    return new AppModule_ProvideAppContextFactory(module);
  }

  /**
   * Makes the same null-checked call on a module passed in, for callers that hold no factory.
   */
  public static Context proxyProvideAppContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
