/*
 * Sets the buy-subscription activity's presenter field by plain assignment.
 */
package tv.sliver.android.features.buysub;

public final class BuySubActivity_MembersInjector {
  public static void injectPresenter(BuySubActivity instance, BuySubPresenter presenter) {
    instance.presenter = presenter;
  }
}
