/*
 * Assigns the given SearchViewModel to a SearchFragment's viewModel field.
 */
package tv.sliver.android.features.search;

public final class SearchFragment_MembersInjector {
  public static void injectViewModel(SearchFragment instance, SearchViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
