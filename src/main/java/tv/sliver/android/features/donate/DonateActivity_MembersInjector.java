/*
 * Places the given presenter into the donate activity's presenter field.
 */
package tv.sliver.android.features.donate;

public final class DonateActivity_MembersInjector {
  public static void injectPresenter(DonateActivity instance, DonatePresenter presenter) {
    instance.presenter = presenter;
  }
}
