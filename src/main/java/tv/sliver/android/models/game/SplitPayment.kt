/*
 * Pairs a User with a Float aggregation as a Parcelable. The Parcel constructor reads the fields
 * in the same order writeToParcel writes them, and a null user read back throws at the !! instead
 * of yielding an object without one.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.User

data class SplitPayment(
    val user: User,
    val aggregation: Float
) : Parcelable {

    constructor(source: Parcel) : this(
        source.readParcelable(User::class.java.classLoader)!!,
        source.readFloat()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(user, 0)
        writeFloat(aggregation)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SplitPayment> = object : Parcelable.Creator<SplitPayment> {
            override fun createFromParcel(source: Parcel): SplitPayment = SplitPayment(source)
            override fun newArray(size: Int): Array<SplitPayment?> = arrayOfNulls(size)
        }

    }

}
