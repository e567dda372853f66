/*
 * Places the given presenter into the crate activity's presenter field.
 */
package tv.sliver.android.features.crate;

public final class CrateActivity_MembersInjector {
  public static void injectPresenter(CrateActivity instance, CratePresenter presenter) {
    instance.presenter = presenter;
  }
}
