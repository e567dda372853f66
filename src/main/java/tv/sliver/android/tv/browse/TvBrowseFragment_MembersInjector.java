/*
 * Assigns the view model factory to the browseViewModelFactory field of an existing
 * TvBrowseFragment.
 */
package tv.sliver.android.tv.browse;

public final class TvBrowseFragment_MembersInjector {
  public static void injectViewModelFactory(TvBrowseFragment instance, TvBrowseViewModel.Factory browseViewModelFactory) {
    instance.browseViewModelFactory = browseViewModelFactory;
  }
}
