/*
 * Carries a comment between Android components as a Parcel. writeToParcel writes the nine
 * constructor fields first and then the five body properties. The Parcel constructor reads them
 * back in that same order, going through CREATOR for the replies and readParcelable for the user
 * and the parent comment. A field added on one side must be added at the same spot on the other,
 * or every later read shifts.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A comment on a video, or a reply to one. The author comes flat in userId, username and
 * avatarUrl; user, isReply and parentCommentId are filled in by the client. The older version's
 * backend also sends the video's id and, for a reply, its parent comment.
 */
data class Comment(
    val id: String,
    val text: String?,
    val timestamp: Long = 0,
    val userId: String?,
    val username: String?,
    val avatarUrl: String?,
    var likeCount: Int = 0,
    var isLiked: Boolean = false,
    val replies: List<Comment>? = null
) : Parcelable {

    /**
     * Body properties sit outside the data class's equals, hashCode, toString and copy. Two
     * comments that differ only here compare equal, and copy() resets them to their defaults.
     */
    var isReply: Boolean = false

    var parentCommentId: String? = null

    var videoId: String? = null

    var parentComment: Comment? = null

    var user: User? = null

    /**
     * Reads fields in the order writeToParcel writes them. A null id comes back as "".
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString(),
        source.readLong(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        1 == source.readInt(),
        source.createTypedArrayList(CREATOR)
    ) {
        // Read after every constructor argument, because writeToParcel writes these five last.
        isReply = 1 == source.readInt()
        parentCommentId = source.readString()
        user = source.readParcelable(User::class.java.classLoader)
        videoId = source.readString()
        parentComment = source.readParcelable(Comment::class.java.classLoader)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(text)
        dest.writeLong(timestamp)
        dest.writeString(userId)
        dest.writeString(username)
        dest.writeString(avatarUrl)
        dest.writeInt(likeCount)
        dest.writeInt(if (isLiked) 1 else 0)
        // A null list is written as null, so createTypedArrayList gives null back rather than an
        // empty list.
        dest.writeTypedList(replies)
        dest.writeInt(if (isReply) 1 else 0)
        dest.writeString(parentCommentId)
        dest.writeParcelable(user, 0)
        dest.writeString(videoId)
        dest.writeParcelable(parentComment, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment = Comment(source)
            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
