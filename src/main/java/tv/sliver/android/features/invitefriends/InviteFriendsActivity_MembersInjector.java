/*
 * Stores the given InviteFriendsPresenter into an InviteFriendsActivity's presenter field by plain
 * assignment.
 */
package tv.sliver.android.features.invitefriends;

public final class InviteFriendsActivity_MembersInjector {
  public static void injectPresenter(InviteFriendsActivity instance,
      InviteFriendsPresenter presenter) {
    instance.presenter = presenter;
  }
}
