/*
 * Builds a NotificationsPresenter, which needs only a UserPreferences. get() asks the single
 * stored provider for it and passes it through newInstance.
 */
package tv.sliver.android.features.settings.notifications;

import javax.inject.Provider;

import tv.sliver.android.utils.UserPreferences;

public final class NotificationsPresenter_Factory implements Provider {
  private Provider<UserPreferences> preferencesProvider;

  public NotificationsPresenter_Factory(Provider<UserPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationsPresenter get() {
    // Each call creates a new presenter around whatever preferences object the provider returns.
    return newInstance(preferencesProvider.get());
  }

  public static NotificationsPresenter newInstance(UserPreferences preferences) {
    return new NotificationsPresenter(preferences);
  }
}
