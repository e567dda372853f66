/*
 * Supplies a UserDetailsListAdapter from UserDetailsModule.provideUserDetailsListAdapter on each
 * get call, with no other dependency. A null adapter throws NullPointerException with the given
 * message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.userdetails.UserDetailsListAdapter;

public final class UserDetailsModule_ProvideAdapterFactory implements Provider {
  private UserDetailsModule module;

  public UserDetailsModule_ProvideAdapterFactory(UserDetailsModule module) {
    this.module = module;
  }

  @Override
  public UserDetailsListAdapter get() {
    return Preconditions.checkNotNull(
        module.provideUserDetailsListAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Makes the same null-checked call on a module passed in directly, for callers that hold no
   * factory.
   */
  public static UserDetailsListAdapter proxyProvideUserDetailsListAdapter(
      UserDetailsModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserDetailsListAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
