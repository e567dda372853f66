/*
 * Holds a gift's name, optional image URL, optional enabled flag and product id, and passes them
 * through an Android Parcel via CREATOR. The Parcel constructor must read fields in the same order
 * that writeToParcel writes them.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class DonationGift(
        val name: String,
        val imageUrl: String?,
        val enabled: Boolean?,
        val productId : String): Parcelable {

    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(imageUrl)
        writeValue(enabled)
        writeString(productId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DonationGift> = object : Parcelable.Creator<DonationGift> {
            override fun createFromParcel(source: Parcel): DonationGift = DonationGift(source)
            override fun newArray(size: Int): Array<DonationGift?> = arrayOfNulls(size)
        }
    }
}
