/*
 * Assigns the view model factory directly to an existing TvProfileActivity's field.
 */
package tv.sliver.android.tv.profile;

public final class TvProfileActivity_MembersInjector {
  public static void injectViewModelFactory(TvProfileActivity instance, TvProfileViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
