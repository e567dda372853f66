/*
 * Immutable tag value with id, name and thumbnail URL, flattened to a Parcel as three strings and
 * rebuilt by CREATOR.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class Tag(val id: String, val name: String, val thumbnailUrl: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel): Tag {
                // Reads id, name and thumbnailUrl in the same order writeToParcel writes them; a
                // null string makes !! throw.
                return Tag(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Tag?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(thumbnailUrl)
    }
}
