/*
 * Hands a ready NotificationsPresenter to the fragment by writing it into its presenter field.
 */
package tv.sliver.android.features.settings.notifications;

public final class NotificationsFragment_MembersInjector {
  public static void injectPresenter(NotificationsFragment instance,
      NotificationsPresenter presenter) {
    instance.presenter = presenter;
  }
}
