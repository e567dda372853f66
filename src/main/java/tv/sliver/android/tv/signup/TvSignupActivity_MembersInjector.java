/*
 * Stores the view model factory in the field of an existing TvSignupActivity.
 */
package tv.sliver.android.tv.signup;

public final class TvSignupActivity_MembersInjector {
  public static void injectViewModelFactory(TvSignupActivity instance, TvSignupViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
