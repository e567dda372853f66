/*
 * Hands a ready EditProfilePresenter to the fragment by writing it into its presenter field.
 */
package tv.sliver.android.features.settings.editprofile;

public final class EditProfileFragment_MembersInjector {
  public static void injectPresenter(EditProfileFragment instance, EditProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
