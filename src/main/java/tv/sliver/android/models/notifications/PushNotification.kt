/*
 * Stores a push notification as a Room row in the pushNotification table, keyed by id, and lets it
 * travel inside a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because Parcel values are read back purely by position.
 */
package tv.sliver.android.models.notifications

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pushNotification")
data class PushNotification(@PrimaryKey val id: String,
                            val channelId: String,
                            val title: String?,
                            val body: String?,
                            val thumbnailUrl: String?,
                            val timeToLive: Long = 86400)// 24 hrs = 3600 * 24 = 86400 sec
    : Parcelable {
    /**
     * Reads the fields back in write order, and a null string becomes empty, so a null title, body
     * or thumbnail comes back as an empty string.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readLong()
            )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(channelId)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(thumbnailUrl)
        dest.writeLong(timeToLive)
    }

    override fun describeContents() = 0

    companion object {
        const val NOTIFICATION_ID = "notification_id"
        const val LENGTH = "length"
        const val CHANNEL_ID = "channel_id"
        const val USER_ID = "user_id"
        const val FROM_GROUP = "from_group"

        @JvmField
        val CREATOR: Parcelable.Creator<PushNotification> = object : Parcelable.Creator<PushNotification> {
            override fun createFromParcel(source: Parcel): PushNotification = PushNotification(source)
            override fun newArray(size: Int): Array<PushNotification?> = arrayOfNulls(size)
        }

    }
}
