/*
 * Stores the given presenter straight into the fragment's presenter field, with no null check on
 * either argument.
 */
package tv.sliver.android.features.boarding.finishsignup;

public final class FinishSignupFragment_MembersInjector {
  public static void injectPresenter(FinishSignupFragment instance,
      FinishSignupPresenter presenter) {
    instance.presenter = presenter;
  }
}
