/*
 * Holds three aggregation collections for one period and sends them through an Android Parcel.
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

class TFuelStatsPeriod(
    val giftXactAggregations: List<GiftXact>?,
    val splitPaymentAggregations: List<SplitPayment>,
    val recipientSplitPaymentAggregation: RecipientSplitPayment
) : Parcelable {
    /**
     * Reads must mirror the write order. The non-null assertions throw if the split list or the
     * recipient entry come back null, while the gift list may stay null.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(GiftXact.CREATOR),
        source.createTypedArrayList(SplitPayment.CREATOR)!!,
        source.readParcelable<RecipientSplitPayment>(RecipientSplitPayment::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(giftXactAggregations)
        dest.writeTypedList(splitPaymentAggregations)
        dest.writeParcelable(recipientSplitPaymentAggregation, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TFuelStatsPeriod> {
            override fun createFromParcel(source: Parcel): TFuelStatsPeriod {
                return TFuelStatsPeriod(source)
            }

            override fun newArray(size: Int): Array<TFuelStatsPeriod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
