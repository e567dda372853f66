/*
 * Stores a RaffleDetailsPresenter in a RaffleDetailsActivity's presenter field by plain
 * assignment.
 */
package tv.sliver.android.features.raffledetails;

public final class RaffleDetailsActivity_MembersInjector {
  public static void injectPresenter(RaffleDetailsActivity instance,
      RaffleDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
