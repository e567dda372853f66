/*
 * Produces the AppDatabase by resolving a Context from its provider and passing it to
 * AppModule.provideAppDatabase. The factory holds no instance, so each get resolves the Context
 * again and calls the module again. A null result throws NullPointerException with the given
 * message.
 */
package tv.sliver.android.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;

public final class AppModule_ProvideAppDatabaseFactory implements Provider {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppDatabaseFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(
        module.provideAppDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAppDatabaseFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideAppDatabaseFactory(module, contextProvider);
  }

  /**
   * Static path for a caller that already holds the Context, under the same null check.
   */
  public static AppDatabase proxyProvideAppDatabase(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideAppDatabase(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
