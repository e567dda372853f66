/*
 * Supplies a ChatRoomAdapter from ChatroomModule.provideChatRoomAdapter on each get, with no other
 * dependency. A null adapter throws NullPointerException with the given message.
 */
package tv.sliver.android.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.sliver.android.features.chatroom.ChatRoomAdapter;

public final class ChatroomModule_ProvideChatroomAdapterFactory implements Provider {
  private ChatroomModule module;

  public ChatroomModule_ProvideChatroomAdapterFactory(ChatroomModule module) {
    this.module = module;
  }

  @Override
  public ChatRoomAdapter get() {
    return Preconditions.checkNotNull(
        module.provideChatRoomAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static variant for a caller that holds the module rather than the factory, with the same
   * check.
   */
  public static ChatRoomAdapter proxyProvideChatroomAdapter(ChatroomModule instance) {
    return Preconditions.checkNotNull(
        instance.provideChatRoomAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
