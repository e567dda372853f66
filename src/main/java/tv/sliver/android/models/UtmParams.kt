/*
 * Holds four UTM tracking values and parcels them as strings in declaration order, so they can be
 * passed between Android components.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class UtmParams(
    val utmSource: String?,
    val utmCampaign: String?,
    val utmMedium: String?,
    val utmContent: String?
): Parcelable {
    /**
     * Reads the strings in the order written. A null utmSource, utmCampaign or utmMedium becomes
     * "", while a null utmContent stays null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(utmSource)
        writeString(utmCampaign)
        writeString(utmMedium)
        writeString(utmContent)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UtmParams> = object : Parcelable.Creator<UtmParams> {
            override fun createFromParcel(source: Parcel): UtmParams = UtmParams(source)
            override fun newArray(size: Int): Array<UtmParams?> = arrayOfNulls(size)
        }
    }
}
