/*
 * Stores the given view model in the fragment's fameViewModel field.
 */
package tv.sliver.android.features.fame;

public final class FameFragment_MembersInjector {
  public static void injectViewModel(FameFragment instance, FameViewModel viewModel) {
    instance.fameViewModel = viewModel;
  }
}
