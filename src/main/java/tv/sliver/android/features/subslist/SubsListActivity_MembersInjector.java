/*
 * Fills the activity's two injected fields, adapter and presenter, with one setter for each. The
 * setters touch different fields, so they can run in either order.
 */
package tv.sliver.android.features.subslist;

public final class SubsListActivity_MembersInjector {
  public static void injectAdapter(SubsListActivity instance, SubsListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SubsListActivity instance, SubsListPresenter presenter) {
    instance.presenter = presenter;
  }
}
