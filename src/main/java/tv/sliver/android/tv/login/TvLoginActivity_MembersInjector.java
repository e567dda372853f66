/*
 * Assigns the view model factory straight into an existing TvLoginActivity's field.
 */
package tv.sliver.android.tv.login;

public final class TvLoginActivity_MembersInjector {
  public static void injectViewModelFactory(TvLoginActivity instance, TvLoginViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
