/*
 * Represents one leaderboard entry: identity strings, an amount and two optional image URLs. It is
 * flattened to and from a Parcel field by field in one fixed order. ChannelLeaderboardStats embeds
 * these records directly inside its own parcel.
 */
package tv.sliver.android.models.channel

import android.os.Parcel
import android.os.Parcelable

data class LeaderboardUser(
    val username: String,
    val avatarUrl: String,
    val userId: String,
    val amount: Int,
    var badgeUrl: String? = null,
    var avatarOverlayUrl: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderboardUser> = object : Parcelable.Creator<LeaderboardUser> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                LeaderboardUser(
                    username = readString()!!,
                    avatarUrl = readString()!!,
                    userId = readString()!!,
                    amount = readInt(),
                    badgeUrl = readString(),
                    avatarOverlayUrl = readString()
                )
            }

            override fun newArray(size: Int): Array<LeaderboardUser?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(username)
        writeString(avatarUrl)
        writeString(userId)
        writeInt(amount)
        // writeString accepts null and readString returns it, so the two optional URLs keep their
        // null state through the round trip.
        writeString(badgeUrl)
        writeString(avatarOverlayUrl)
    }
}
