/*
 * Wraps a nullable user Tfuel amount and parcels it with writeValue, so a null survives the round
 * trip.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class TfuelXact(val userTfuel: Float?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TfuelXact> = object : Parcelable.Creator<TfuelXact> {
            override fun createFromParcel(source: Parcel): TfuelXact = TfuelXact(source)
            override fun newArray(size: Int): Array<TfuelXact?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads back with readValue and casts to Float?, matching writeToParcel; a null written there
     * yields null here.
     */
    constructor(source: Parcel) : this(
        source.readValue(Float::class.java.classLoader) as Float?
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(userTfuel)
    }
}
