/*
 * Describes a crate with its prizes and lets it pass through a Parcel. writeToParcel writes six
 * fields in order, and the Parcel constructor, used by CREATOR, reads them back in the same order.
 * equals and hashCode cover all six fields.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class Crate(
    val id: String,
    val name: String?,
    var prizes: List<Prize>?,
    val cratePrizes: List<CratePrize>?,
    val thumbnailUrl: String?,
    val rarity: String?
) : Parcelable {
    /**
     * A null id, name or thumbnailUrl comes back as an empty string, while rarity keeps its null.
     * The lists are rebuilt with the Prize and CratePrize creators.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(Prize.CREATOR),
        parcel.createTypedArrayList(CratePrize.CREATOR),
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Crate) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (prizes != other.prizes) return false
        if (cratePrizes != other.cratePrizes) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (rarity != other.rarity) return false

        return true
    }

    /**
     * Folds each field in with the multiplier 31, with null counting as 0. Because prizes is a
     * var, replacing it changes the hash of a crate already held in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (prizes?.hashCode() ?: 0)
        result = 31 * result + (cratePrizes?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (rarity?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeTypedList(prizes)
        parcel.writeTypedList(cratePrizes)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(rarity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Crate> {
            override fun createFromParcel(parcel: Parcel): Crate {
                return Crate(parcel)
            }

            override fun newArray(size: Int): Array<Crate?> {
                return arrayOfNulls(size)
            }
        }
    }
}
