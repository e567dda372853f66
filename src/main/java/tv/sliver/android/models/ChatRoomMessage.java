/*
 * Plain mutable holder: both fields start null and are set and read only through the getters and
 * setters, with no checks on either.
 */
package tv.sliver.android.models;

/**
 * One message of the older live chat room: its author and text.
 */
public class ChatRoomMessage {

    private User user;
    private String text;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
