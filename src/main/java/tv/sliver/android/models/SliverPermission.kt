/*
 * Holds which actions a user may take, a message, and purchase cap figures, and moves them through
 * an Android Parcel.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class SliverPermission(
    val can_purchase: Boolean,
    val can_offerwall: Boolean,
    val can_withdraw_skin: Boolean,
    val message: String,
    val cap: Float?,
    val periodAmount: Float?
): Parcelable {

    /**
     * A missing cap or periodAmount counts as zero: cap 50 with periodAmount 20 gives 30, and cap
     * null with periodAmount 20 gives -20.
     */
    val availablePurchaseCap: Float get() = (cap?:0f).minus(periodAmount?:0f)

    /**
     * The booleans travel as ints, and only 1 means true; the two floats use readValue so that a
     * written null comes back as null.
     */
    constructor(source: Parcel): this (
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt(),
        source.readString()?:"",
        source.readValue(Float::class.java.classLoader) as Float?,
        source.readValue(Float::class.java.classLoader) as Float?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if(can_purchase) 1 else 0)
        dest.writeInt(if(can_offerwall) 1 else 0)
        dest.writeInt(if(can_withdraw_skin) 1 else 0)
        dest.writeString(message)
        dest.writeValue(cap)
        dest.writeValue(periodAmount)
    }

    companion object {
        val TYPE_PURCHASE = "can_purchase"
        val TYPE_OFFERWALL = "can_offerwall"
        val TYPE_WITHDRAW_SKIN = "can_withdraw_skin"

        @JvmField
        val CREATOR: Parcelable.Creator<SliverPermission> = object : Parcelable.Creator<SliverPermission> {
            override fun createFromParcel(parcel: Parcel) = SliverPermission(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SliverPermission?>(size)
        }
    }
}
