/*
 * Pairs one Prize with an optional probability and carries both through a Parcel, writing and
 * reading them in the same order.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class CratePrize(
    val prize: Prize,
    val probability: Int?
) : Parcelable {
    /**
     * If no Prize was stored, the default Prize() is used. probability is read with readValue so
     * that a null written by writeValue stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Prize::class.java.classLoader) ?: Prize(),
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CratePrize) return false

        if (prize != other.prize) return false
        if (probability != other.probability) return false

        return true
    }

    /**
     * Uses the same fields as equals. For example, a null probability gives 31 * prize.hashCode().
     */
    override fun hashCode(): Int {
        var result = prize.hashCode()
        result = 31 * result + (probability?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(prize, 0)
        parcel.writeValue(probability)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CratePrize> {
            override fun createFromParcel(parcel: Parcel): CratePrize {
                return CratePrize(parcel)
            }

            override fun newArray(size: Int): Array<CratePrize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
