/*
 * Assigns the given presenter directly to the signup fragment's field, with no null checks.
 */
package tv.sliver.android.features.boarding.signup;

public final class SignupFragment_MembersInjector {
  public static void injectPresenter(SignupFragment instance, SignupPresenter presenter) {
    instance.presenter = presenter;
  }
}
