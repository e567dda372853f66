/*
 * Carries one playable stream address with its type, resolution and a changeable selection flag,
 * and converts it to and from an Android Parcel.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class NativeUrl(
    val type: String,
    val url: String,
    val resolution: String,
    var isSelected: Boolean
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes empty, and
     * only the int 1 restores isSelected as true.
     */
    constructor(source: Parcel): this (
        source.readString()?:"",
        source.readString()?:"",
        source.readString()?:"",
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(url)
        dest.writeString(resolution)
        dest.writeInt(if(isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeUrl> = object :
            Parcelable.Creator<NativeUrl> {
            override fun createFromParcel(parcel: Parcel) = NativeUrl(parcel)
            override fun newArray(size: Int) = arrayOfNulls<NativeUrl?>(size)
        }
    }
}
