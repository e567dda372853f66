/*
 * Puts the given presenter into the login fragment's field by direct assignment.
 */
package tv.sliver.android.features.boarding.login;

public final class LoginFragment_MembersInjector {
  public static void injectPresenter(LoginFragment instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
