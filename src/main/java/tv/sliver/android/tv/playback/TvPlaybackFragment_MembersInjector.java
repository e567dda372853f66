/*
 * Writes the view model factory directly into an existing TvPlaybackFragment's field.
 */
package tv.sliver.android.tv.playback;

public final class TvPlaybackFragment_MembersInjector {
  public static void injectViewModelFactory(TvPlaybackFragment instance, TvPlaybackViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
