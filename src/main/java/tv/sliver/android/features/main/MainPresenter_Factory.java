/*
 * Assembles a MainPresenter from six dependencies: an APIManager, UserPreferences,
 * GuestPreferences, a FirebaseAnalytics instance, a UserService and an AppDatabase. The
 * constructor stores one provider per dependency. get() asks each provider in turn and forwards
 * the results to provideInstance, which calls the MainPresenter constructor. provideInstance can
 * also be used on its own when the six objects already exist.
 */
package tv.sliver.android.features.main;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.user.UserService;
import tv.sliver.android.utils.GuestPreferences;
import tv.sliver.android.utils.UserPreferences;

public final class MainPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  /**
   * User and guest preferences come from separate providers, so the presenter receives both
   * objects side by side.
   */
  private Provider<GuestPreferences> guestPreferencesProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  public MainPresenter_Factory(
      Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<GuestPreferences> guestPreferencesProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<UserService> userServiceProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.guestPreferencesProvider = guestPreferencesProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.userServiceProvider = userServiceProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public MainPresenter get() {
    // Arguments are evaluated left to right, so a provider that throws stops construction before
    // any presenter is made, and the providers after it are not queried.
    return provideInstance(
        apiManagerProvider.get(),
        userPreferencesProvider.get(),
        guestPreferencesProvider.get(),
        firebaseAnalyticsProvider.get(),
        userServiceProvider.get(),
        appDatabaseProvider.get());
  }

  public static MainPresenter provideInstance(
      APIManager apiManager,
      UserPreferences userPreferences,
      GuestPreferences guestPreferences,
      FirebaseAnalytics firebaseAnalytics,
      UserService userService,
      AppDatabase appDatabase) {
    // Argument order must match MainPresenter's constructor.
    return new MainPresenter(
        apiManager,
        userPreferences,
        guestPreferences,
        firebaseAnalytics,
        userService,
        appDatabase);
  }
}
