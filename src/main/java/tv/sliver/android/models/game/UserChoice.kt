/*
 * Pairs a choice with a stake and parcels them as two ints. The Parcel constructor reads choice
 * first, then stake, matching writeToParcel.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

/**
 * stake is mutable, yet the generated equals and hashCode include it, so changing it changes
 * equality.
 */
data class UserChoice(val choice: Int, var stake: Int) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(choice)
        dest.writeInt(stake)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserChoice> {
            override fun createFromParcel(source: Parcel): UserChoice {
                return UserChoice(source)
            }

            override fun newArray(size: Int): Array<UserChoice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
