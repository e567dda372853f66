/*
 * Creates a ChatRoomAdapter around a list of chat root objects. get() asks the list provider on
 * each call and passes the result to newInstance.
 */
package tv.sliver.android.features.chatroom;

import java.util.List;

import javax.inject.Provider;

import tv.sliver.android.models.chat.ChatRootObject;

public final class ChatRoomAdapter_Factory implements Provider {
  private Provider<List<ChatRootObject<Object>>> listProvider;

  public ChatRoomAdapter_Factory(Provider<List<ChatRootObject<Object>>> listProvider) {
    this.listProvider = listProvider;
  }

  public static ChatRoomAdapter newInstance(List<ChatRootObject<Object>> list) {
    return new ChatRoomAdapter(list);
  }

  @Override
  public ChatRoomAdapter get() {
    // The adapter is built on whatever list the provider returns; nothing here copies or checks
    // it.
    return newInstance(listProvider.get());
  }
}
