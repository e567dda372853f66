/*
 * Assigns a PromoCodePresenter to a PromoCodeActivity's presenter field, with no null check.
 */
package tv.sliver.android.features.promocode;

public final class PromoCodeActivity_MembersInjector {
  public static void injectPresenter(PromoCodeActivity instance, PromoCodePresenter presenter) {
    instance.presenter = presenter;
  }
}
