/*
 * Hands a ready ChangePwdPresenter to the activity by writing it into its presenter field.
 */
package tv.sliver.android.features.settings.changepassword;

public final class ChangePwdActivity_MembersInjector {
  public static void injectPresenter(ChangePwdActivity instance, ChangePwdPresenter presenter) {
    instance.presenter = presenter;
  }
}
