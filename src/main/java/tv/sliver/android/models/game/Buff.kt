/*
 * Describes one buff with optional timing fields and makes it Parcelable. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them, or values shift into the
 * wrong properties.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class Buff(
        val id: String,
        val name: String,
        val type: String,
        val startTimestamp: Long?,
        val duration: Int?,
        val remainingTime: Int?,
        val value: Float,
        val thumbnailUrl: String?,
        val description: String?
): Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<Buff> = object : Parcelable.Creator<Buff> {

            override fun createFromParcel(source: Parcel): Buff = Buff(source)
            override fun newArray(size: Int): Array<Buff?> = arrayOfNulls(size)
        }

        val TYPE_PERSONAL = "personal"
        val TYPE_SYSTEM = "system"
    }

    /**
     * Null strings from the parcel become empty. The nullable Long and Int fields use readValue,
     * so a null that was written comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readFloat(),
            source.readString() ?: "",
            source.readString()
    )

    /**
     * writeValue records a type tag before each boxed value, which lets null timing fields
     * round-trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(type)
        writeValue(startTimestamp)
        writeValue(duration)
        writeValue(remainingTime)
        writeFloat(value)
        writeString(thumbnailUrl)
        writeString(description)
    }

    override fun describeContents() = 0
}
