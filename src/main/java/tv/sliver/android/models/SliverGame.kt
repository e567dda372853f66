/*
 * Describes a game with its id, name, optional images and a channel count, and moves it through an
 * Android Parcel.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class SliverGame(
    val id: String,
    val logoUrl: String?,
    val thumbnailUrl: String?,
    val name: String,
    val channelsCount: Int = 0
) : Parcelable {

    /**
     * Reads fields in writeToParcel order; a null logo or thumbnail URL that was written out comes
     * back as an empty string, not null.
     */
    constructor(source: Parcel): this (
        source.readString()?:"",
        source.readString()?:"",
        source.readString()?:"",
        source.readString()?:"",
        source.readInt()
    )

    /**
     * Two games are equal whenever their ids match, even if their names or counts differ; hashCode
     * uses only id so that it stays consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return if(other is SliverGame) other.id == this.id else false
    }
    override fun hashCode() = id.hashCode()
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(logoUrl)
        dest.writeString(thumbnailUrl)
        dest.writeString(name)
        dest.writeInt(channelsCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SliverGame> = object : Parcelable.Creator<SliverGame> {
            override fun createFromParcel(parcel: Parcel) = SliverGame(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SliverGame?>(size)
        }
    }
}
