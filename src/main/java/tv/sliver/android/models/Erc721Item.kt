/*
 * Holds an item's id, name, thumbnail URL, creator and type as non-null strings and passes them
 * through a Parcel. CREATOR reads the five strings back in the order writeToParcel writes them.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class Erc721Item(
        val id: String,
        val name: String,
        val thumbnailUrl: String,
        val creator: String,
        val type: String): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(thumbnailUrl)
        out.writeString(creator)
        out.writeString(type)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Erc721Item> = object : Parcelable.Creator<Erc721Item> {
            override fun createFromParcel(parcel: Parcel): Erc721Item {
                // Each !! throws if the parcel yields null, for example when fewer than five
                // strings were written.
                return Erc721Item(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<Erc721Item?> = arrayOfNulls(size)
        }
    }
}
