/*
 * Pairs a User recipient with a Float aggregation so the pair can travel in a Parcel. The Parcel
 * constructor reads the fields in the order writeToParcel writes them, and a null recipient read
 * from the parcel throws at the !! instead of building a partial object.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.User

data class RecipientSplitPayment(
    val recipient: User,
    val aggregation: Float
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readParcelable(User::class.java.classLoader)!!,
        source.readFloat()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(recipient, 0)
        writeFloat(aggregation)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecipientSplitPayment> = object : Parcelable.Creator<RecipientSplitPayment> {
            override fun createFromParcel(source: Parcel): RecipientSplitPayment = RecipientSplitPayment(source)
            override fun newArray(size: Int): Array<RecipientSplitPayment?> = arrayOfNulls(size)
        }

    }

}
