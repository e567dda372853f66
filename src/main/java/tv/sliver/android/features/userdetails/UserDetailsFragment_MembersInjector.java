/*
 * Fills the fragment's adapter and presenter fields, one setter each. Because each setter writes
 * only its own field, neither depends on the other having run.
 */
package tv.sliver.android.features.userdetails;

public final class UserDetailsFragment_MembersInjector {
  public static void injectAdapter(UserDetailsFragment instance, UserDetailsListAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(UserDetailsFragment instance,
      UserDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
