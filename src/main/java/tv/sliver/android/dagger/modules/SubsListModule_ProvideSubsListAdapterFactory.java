/*
 * Supplies a SubsListAdapter from SubsListModule.provideSubsListAdapter on each get call, needing
 * no other dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.subslist.SubsListAdapter;

public final class SubsListModule_ProvideSubsListAdapterFactory implements Provider {
  private SubsListModule module;

  public SubsListModule_ProvideSubsListAdapterFactory(SubsListModule module) {
    this.module = module;
  }

  @Override
  public SubsListAdapter get() {
    return Preconditions.checkNotNull(
        module.provideSubsListAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same call with the same check, for a caller that holds the module instead of a
   * factory.
   */
  public static SubsListAdapter proxyProvideSubsListAdapter(SubsListModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSubsListAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
