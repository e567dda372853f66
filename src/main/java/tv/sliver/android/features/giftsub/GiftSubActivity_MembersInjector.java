/*
 * Sets the presenter field on a GiftSubActivity by direct assignment, with no null check.
 */
package tv.sliver.android.features.giftsub;

public final class GiftSubActivity_MembersInjector {
  public static void injectPresenter(GiftSubActivity instance, GiftSubPresenter presenter) {
    instance.presenter = presenter;
  }
}
