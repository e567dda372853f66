/*
 * Hands a ready RedemptionPresenter to the fragment by writing it into its presenter field.
 */
package tv.sliver.android.features.transactions.redemption;

public final class RedemptionFragment_MembersInjector {
  public static void injectPresenter(RedemptionFragment instance, RedemptionPresenter presenter) {
    instance.presenter = presenter;
  }
}
