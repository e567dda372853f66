/*
 * Assigns the given presenter directly to the forgot-password fragment's field; a null presenter
 * is stored as it is.
 */
package tv.sliver.android.features.boarding.forgotpassword;

public final class ForgotPasswordFragment_MembersInjector {
  public static void injectPresenter(ForgotPasswordFragment instance,
      ForgotPasswordPresenter presenter) {
    instance.presenter = presenter;
  }
}
