/*
 * Sets a SettingsFragment's presenter field to the given SettingsPresenter by direct assignment.
 */
package tv.sliver.android.features.settings;

public final class SettingsFragment_MembersInjector {
  public static void injectPresenter(SettingsFragment instance, SettingsPresenter presenter) {
    instance.presenter = presenter;
  }
}
