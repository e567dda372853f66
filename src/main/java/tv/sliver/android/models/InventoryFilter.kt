/*
 * Holds a filter's numeric id, name and optional key, and passes it between Android components as
 * a Parcelable whose CREATOR rebuilds it through the Parcel constructor.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class InventoryFilter(
    val id: Int,
    val name: String,
    val key: String?
) : Parcelable {

    /**
     * Reads id, name and key in the order writeToParcel writes them, so reordering either side
     * mixes up fields; a null name comes back as an empty string.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString() ?: "",
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(key)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InventoryFilter> = object :
            Parcelable.Creator<InventoryFilter> {

            override fun createFromParcel(source: Parcel): InventoryFilter {
                return InventoryFilter(source)
            }

            override fun newArray(size: Int): Array<InventoryFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
