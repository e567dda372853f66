/*
 * Carries a user id with coin and ticket counts through a Parcel.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class BuyTickets(
        val userId: String,
        val coins: Int,
        val userTickets: Int
): Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<BuyTickets> =
                object : Parcelable.Creator<BuyTickets> {

            override fun createFromParcel(source: Parcel): BuyTickets = BuyTickets(source)
            override fun newArray(size: Int): Array<BuyTickets?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the id and then the two counts in the order writeToParcel writes them. A null id
     * becomes an empty string.
     */
    constructor(source: Parcel): this(
            source.readString() ?: "",
            source.readInt(),
            source.readInt()
    )

    /**
     * Field order here must match the Parcel constructor, since Parcel values carry no names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userId)
        writeInt(coins)
        writeInt(userTickets)
    }

    override fun describeContents(): Int = 0
}
