/*
 * Builds a ChatRoomPresenter from a PubNubConfig and an Android Context. Each comes from its own
 * provider every time get() runs.
 */
package tv.sliver.android.features.chatroom;

import android.content.Context;

import javax.inject.Provider;

import tv.sliver.android.network.PubNubConfig;

public final class ChatRoomPresenter_Factory implements Provider {
  private Provider<PubNubConfig> configProvider;

  private Provider<Context> contextProvider;

  public ChatRoomPresenter_Factory(Provider<PubNubConfig> configProvider,
      Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  public static ChatRoomPresenter newInstance(PubNubConfig config, Context context) {
    return new ChatRoomPresenter(config, context);
  }

  @Override
  public ChatRoomPresenter get() {
    // Config is passed first and context second, matching the constructor. Each call asks both
    // providers again, so any sharing of instances depends on the providers.
    return newInstance(configProvider.get(), contextProvider.get());
  }
}
