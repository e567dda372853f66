/*
 * Only the id can be set through a method; every other field is only read, through its getter, and
 * is filled by whatever builds the object.
 */
package tv.sliver.android.models;

/**
 * An entry of the older notifications list: who (actor) did what (type, e.g. "upload_video",
 * "like_comment", "reply_comment") to which video or comment, and whether it was read. Two
 * notifications are the same when their ids are.
 */
public class Notification {

    private String id;
    private String type;
    private User actor;
    private Video video;
    private Comment comment;
    private long timestamp;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public User getActor() {
        return actor;
    }

    public Video getVideo() {
        return video;
    }

    public Comment getComment() {
        return comment;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public boolean equals(Object other) {
        // Compares ids only, so a copy with a different read flag or timestamp still counts as the
        // same notification.
        return other instanceof Notification && id != null && id.equals(((Notification) other).id);
    }

    @Override
    public int hashCode() {
        // Uses the id alone, to match equals; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
