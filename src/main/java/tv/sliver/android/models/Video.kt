/*
 * Holds one video or stream and passes it between components as a Parcel. writeToParcel writes the
 * twenty constructor fields and then isLive and viewersCount. The Parcel constructor reads them
 * back in exactly that order. status, tags, videoResolutions and playerUserPreferences are never
 * written, so a Video rebuilt from a Parcel has them at their defaults: 0 or null.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A recorded video or a live stream. videoUrls holds every stream URL the server sends;
 * ChannelParser keeps the "2d" ones in nativeUrls, master first, and clears videoUrls.
 * playerUserPreferences is set on the client before playback and is not parcelled.
 */
data class Video(
    val id: String,
    val title: String?,
    val description: String?,
    val duration: Long = 0,
    val timestamp: Long = 0,
    val thumbnailUrl: String?,
    var user: User?,
    var likeCount: Int? = null,
    val viewCount: Int? = null,
    var commentCount: Int = 0,
    @get:JvmName("isHasLiked")
    var hasLiked: Boolean = false,
    val gameId: String? = null,
    val game: SliverGame? = null,
    val masterVideoUrl: String? = null,
    val videoUrls: ArrayList<NativeUrl>? = null,
    var nativeUrls: List<NativeUrl>? = null,
    val isUpload: Boolean = false,
    val liveCount: Long? = null,
    val useTheta: Boolean? = null,
    val richTag: Tag? = null
) : Parcelable {

    /**
     * Body properties sit outside the data class's equals, hashCode, toString and copy. Two videos
     * that differ only in isLive or viewersCount are equal, and copy() resets these properties to
     * their defaults.
     */
    var isLive: Boolean = false

    var viewersCount: Int = 0

    var playerUserPreferences: PlayerUserPreferences? = null

    /** For the older screens: a live's state (0 scheduled, 1 live, 2 finished), its tags and resolutions. */
    var status: Int = 0

    var tags: ArrayList<String>? = null

    /**
     * Joins the tags with a comma and a space, so [fps, rpg] gives "fps, rpg". Null tags give an
     * empty string, and so does an empty list.
     */
    val tagsString: String
        get() = tags?.joinToString(", ") ?: ""

    var videoResolutions: ArrayList<VideoResolution>? = null

    /**
     * Read-only alias of hasLiked, so it follows every change to that field.
     */
    val isLiked: Boolean
        get() = hasLiked

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null id comes back as "".
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readLong(),
        source.readString(),
        source.readParcelable<User>(User::class.java.classLoader),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readInt(),
        1 == source.readInt(),
        source.readString(),
        source.readParcelable<SliverGame>(SliverGame::class.java.classLoader),
        source.readString(),
        source.createTypedArrayList(NativeUrl.CREATOR),
        source.createTypedArrayList(NativeUrl.CREATOR),
        1 == source.readInt(),
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readParcelable<Tag>(Tag::class.java.classLoader)
    ) {
        // Read after the last constructor argument, because writeToParcel writes these two last.
        isLive = 1 == source.readInt()
        viewersCount = source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeLong(duration)
        dest.writeLong(timestamp)
        dest.writeString(thumbnailUrl)
        dest.writeParcelable(user, 0)
        // writeValue keeps a null likeCount, viewCount, liveCount or useTheta apart from 0 or
        // false.
        dest.writeValue(likeCount)
        dest.writeValue(viewCount)
        dest.writeInt(commentCount)
        dest.writeInt(if (hasLiked) 1 else 0)
        dest.writeString(gameId)
        dest.writeParcelable(game, 0)
        dest.writeString(masterVideoUrl)
        // A null list is written as null, so the Parcel constructor gets null back, not an empty
        // list.
        dest.writeTypedList(videoUrls)
        dest.writeTypedList(nativeUrls)
        dest.writeInt(if (isUpload) 1 else 0)
        dest.writeValue(liveCount)
        dest.writeValue(useTheta)
        dest.writeParcelable(richTag, 0)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        dest.writeInt(if (isLive) 1 else 0)
        dest.writeInt(viewersCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            override fun createFromParcel(source: Parcel): Video = Video(source)
            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }
    }
}
