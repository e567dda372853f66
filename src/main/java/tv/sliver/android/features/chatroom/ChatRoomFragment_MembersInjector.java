/*
 * Sets a chat room fragment's adapter and presenter fields; the two setters do not depend on each
 * other.
 */
package tv.sliver.android.features.chatroom;

public final class ChatRoomFragment_MembersInjector {
  public static void injectAdapter(ChatRoomFragment instance, ChatRoomAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(ChatRoomFragment instance, ChatRoomPresenter presenter) {
    instance.presenter = presenter;
  }
}
