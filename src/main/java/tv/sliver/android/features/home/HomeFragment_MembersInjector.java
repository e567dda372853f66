/*
 * Stores a HomePresenter and a HomeAdapter into a HomeFragment's fields; each setter writes one
 * separate field, so their order does not matter.
 */
package tv.sliver.android.features.home;

public final class HomeFragment_MembersInjector {
  public static void injectPresenter(HomeFragment instance, HomePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(HomeFragment instance, HomeAdapter adapter) {
    instance.adapter = adapter;
  }
}
