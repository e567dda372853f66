/*
 * Assigns the view model factory straight into the field of an already created
 * TvSignupUsernameActivity.
 */
package tv.sliver.android.tv.signupusername;

public final class TvSignupUsernameActivity_MembersInjector {
  public static void injectViewModelFactory(TvSignupUsernameActivity instance, TvSignupUsernameViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
