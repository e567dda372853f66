/*
 * Creates channel-info presenters from two stored providers, an API manager and user preferences.
 * The constructor keeps the providers. get() resolves both and passes them to the static
 * newInstance, which calls the presenter constructor.
 */
package tv.sliver.android.features.channeldetails.channelinfos;

import javax.inject.Provider;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserPreferences;

public final class ChannelInfoPresenter_Factory implements Provider<ChannelInfoPresenter> {
  private Provider<APIManager> apiManagerProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  public ChannelInfoPresenter_Factory(Provider<APIManager> apiManagerProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public ChannelInfoPresenter get() {
    // Nothing is cached, so every call reads both providers again and returns a new presenter.
    return newInstance(apiManagerProvider.get(), userPreferencesProvider.get());
  }

  public static ChannelInfoPresenter newInstance(APIManager apiManager,
      UserPreferences userPreferences) {
    return new ChannelInfoPresenter(apiManager, userPreferences);
  }
}
