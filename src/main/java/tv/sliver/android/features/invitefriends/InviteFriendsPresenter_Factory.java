/*
 * Creates an InviteFriendsPresenter from an APIManager and an AppDatabase. get() reads one of each
 * from the two providers given to the constructor and delegates to provideInstance, which invokes
 * the presenter's constructor.
 */
package tv.sliver.android.features.invitefriends;

import javax.inject.Provider;

import tv.sliver.android.database.AppDatabase;
import tv.sliver.android.network.APIManager;

public final class InviteFriendsPresenter_Factory implements Provider {
  private Provider<APIManager> apiManagerProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  public InviteFriendsPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public InviteFriendsPresenter get() {
    // APIManager is fetched before AppDatabase, matching the constructor's argument order; every
    // call yields a new presenter.
    return provideInstance(apiManagerProvider.get(), appDatabaseProvider.get());
  }

  public static InviteFriendsPresenter provideInstance(APIManager apiManager,
      AppDatabase appDatabase) {
    return new InviteFriendsPresenter(apiManager, appDatabase);
  }
}
