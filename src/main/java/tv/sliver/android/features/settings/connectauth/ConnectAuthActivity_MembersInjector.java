/*
 * Hands a ready ConnectAuthPresenter to the activity by writing it into its presenter field.
 */
package tv.sliver.android.features.settings.connectauth;

public final class ConnectAuthActivity_MembersInjector {
  public static void injectPresenter(ConnectAuthActivity instance, ConnectAuthPresenter presenter) {
    instance.presenter = presenter;
  }
}
