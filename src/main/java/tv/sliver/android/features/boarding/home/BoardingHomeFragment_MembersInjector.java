/*
 * Writes the given presenter into the boarding-home fragment's field by plain assignment, with no
 * checks.
 */
package tv.sliver.android.features.boarding.home;

public final class BoardingHomeFragment_MembersInjector {
  public static void injectPresenter(BoardingHomeFragment instance,
      BoardingHomePresenter presenter) {
    instance.presenter = presenter;
  }
}
