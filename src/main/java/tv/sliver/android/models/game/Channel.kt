/*
 * Holds a streamer channel's data and lets it pass through an Android Parcel. writeToParcel writes
 * seventeen fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. leaderboardStats, channelXp, topDonators and settings are not
 * written, so a Channel rebuilt from a parcel has them null. Equality and hashing look only at
 * userId and liveStream.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.ChannelSettings
import tv.sliver.android.models.ChannelXP
import tv.sliver.android.models.User
import tv.sliver.android.models.Video
import tv.sliver.android.models.channel.ChannelLeaderboardStats

data class Channel(
    val userId: String,
    val liveStreamId: String,
    val name: String?,
    val alias: String?,
    val timestamp: Long?,
    val liveStream: Video?,
    val programs: List<Program>?,
    val prizes: List<Prize>?,
    val score: Long?,
    val visible: Boolean?,
    val status: String?,
    val user: User,
    val streamer: User?,
    var follows: Int = 0,
    var isFollowed: Boolean? = false,
    val restricted: Boolean = false,
    val source: String? = null,
    val leaderboardStats: ChannelLeaderboardStats? = null,
    val channelXp: ChannelXP? = null,
    var topDonators: HashMap<String?, String>? = null,
    var settings: ChannelSettings? = null
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly. A null name, alias or status comes back as
     * an empty string, while source stays null. The user read throws if no User was stored;
     * writeToParcel always stores one because user is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readParcelable(Video::class.java.classLoader),
        parcel.createTypedArrayList(Program.CREATOR),
        parcel.createTypedArrayList(Prize.CREATOR),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString() ?: "",
        parcel.readParcelable(User::class.java.classLoader)!!,
        parcel.readParcelable(User::class.java.classLoader),
        parcel.readInt(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        1 == parcel.readInt(),
        parcel.readString()
    ) {}

    /**
     * Replaces the data class equals, so two channels match when userId and liveStream match.
     * Copies that differ only in follows, isFollowed or settings count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Channel) {
            other.userId == userId && other.liveStream == liveStream
        } else {
            false
        }
    }

    /**
     * Mixes the same two fields that equals uses, so equal channels get equal hashes. For example,
     * a null liveStream adds 0, giving 31 * userId.hashCode().
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + (liveStream?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(liveStreamId)
        parcel.writeString(name)
        parcel.writeString(alias)
        // writeValue is used for the nullable boxed fields so that a null survives the round trip,
        // which writeInt or writeLong could not do.
        parcel.writeValue(timestamp)
        parcel.writeParcelable(liveStream, 0)
        parcel.writeTypedList(programs)
        parcel.writeTypedList(prizes)
        parcel.writeValue(score)
        parcel.writeValue(visible)
        parcel.writeString(status)
        parcel.writeParcelable(user, 0)
        parcel.writeParcelable(streamer, 0)
        parcel.writeInt(follows)
        parcel.writeValue(isFollowed)
        // restricted is stored as 1 or 0 and read back by comparing the int with 1.
        parcel.writeInt(if (restricted) 1 else 0)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val SOURCE_EDGE = "edge"

        const val STATUS_ON = "on"
        const val STATUS_OFF = "off"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                return Channel(parcel)
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
