/*
 * Stores the given PrizeDetailsPresenter into a PrizeDetailsActivity's presenter field by direct
 * assignment.
 */
package tv.sliver.android.features.prizedetails;

public final class PrizeDetailsActivity_MembersInjector {
  public static void injectPresenter(PrizeDetailsActivity instance,
      PrizeDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
