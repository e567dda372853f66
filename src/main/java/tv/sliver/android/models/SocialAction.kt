/*
 * Holds one raffle social task and passes it between components as a Parcel. Every field is
 * nullable, and writeToParcel and the Parcel constructor handle the fields in the same order, so
 * the two must change together.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A social task of a raffle (follow, share, visit...). Completing it earns reward tickets.
 */
data class SocialAction(
    val id: String?,
    val name: String?,
    val reward: Int?,
    val thumbnailUrl: String?,
    val actionUrl: String?,
    val completed: Boolean?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; nulls survive the round trip.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // writeValue tags the type it writes, so a null reward stays null instead of turning into
        // 0.
        dest.writeValue(reward)
        dest.writeString(thumbnailUrl)
        dest.writeString(actionUrl)
        // The same holds for completed: null, false and true stay distinct after the round trip.
        dest.writeValue(completed)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialAction> = object : Parcelable.Creator<SocialAction> {
            override fun createFromParcel(source: Parcel): SocialAction = SocialAction(source)
            override fun newArray(size: Int): Array<SocialAction?> = arrayOfNulls(size)
        }
    }
}
