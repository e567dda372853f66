/*
 * Models a user's channel subscription that can travel between Android components as a Parcel,
 * plus a badge lookup helper. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable
import java.util.HashMap
import tv.sliver.android.models.game.Channel

data class UserSub(
	val id: String,
	val channelId: String? = null,
	val userId: String? = null,
	val count: Int = 0,
	val subscriptionStatus: String? = null,
	val channel: Channel?,
	val currentPeriodEnd: Long = 0,
	val recurring: Boolean?
) : Parcelable {
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A null id, channelId, userId or
	 * subscriptionStatus comes back as "" rather than null.
	 */
	constructor(source: Parcel) : this(

		source.readString() ?: "",
		source.readString() ?: "",
		source.readString() ?: "",
		source.readInt(),
		source.readString() ?: "",
		source.readParcelable<Channel>(Channel::class.java.classLoader),
		source.readLong(),
		source.readValue(Boolean::class.java.classLoader) as Boolean?
	)

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(id)
		writeString(channelId)
		writeString(userId)
		writeInt(count)
		writeString(subscriptionStatus)
		writeParcelable(channel, 0)
		writeLong(currentPeriodEnd)
		// writeValue records the value's type, so a null recurring is read back as null.
		writeValue(recurring)
	}

	override fun describeContents() = 0

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UserSub> = object : Parcelable.Creator<UserSub> {
			override fun createFromParcel(source: Parcel): UserSub = UserSub(source)
			override fun newArray(size: Int): Array<UserSub?> = arrayOfNulls(size)
		}

		const val STATUS_ACTIVE = "active"

		/**
		 * Counts down from userBadgeId to 1 and returns the first badge it finds, so with badges
		 * only at 1 and 3, id 5 yields the badge at 3. Returns null if the map is null, nothing
		 * matches, or the id is below 1.
		 */
		fun getUserBadge(userBadgeId: Int, userBadges: HashMap<Int, String>?): String? {
			var currentBadgeId = userBadgeId
			while (currentBadgeId >= 1) {
				if (userBadges?.get(currentBadgeId) != null) {
					return userBadges[currentBadgeId]!!
				}
				currentBadgeId--
			}
			return null
		}
	}
}
