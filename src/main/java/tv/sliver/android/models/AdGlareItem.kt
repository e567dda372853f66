/*
 * Holds an ad entry's id, thumbnail and url, and lets Android pass it between components as a
 * Parcel by writing and reading the three strings in the same order.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class AdGlareItem(val id:String, val thumbnail:String, val url:String):Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so every field stays non-null.
     */
    constructor(source: Parcel) : this(
        source.readString()?:"",
        source.readString()?:"",
        source.readString()?:""
    )

    override fun describeContents()=0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(thumbnail)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<AdGlareItem> =  object : Parcelable.Creator<AdGlareItem> {
            override fun createFromParcel(source: Parcel): AdGlareItem =AdGlareItem(source)
            override fun newArray(size: Int): Array<AdGlareItem?> = arrayOfNulls(size)
        }
    }

}
