/*
 * Carries a gift transaction (a float aggregation plus recipient and sender users) through an
 * Android Parcel. It writes the float, then the recipient, then the sender, and the Parcel
 * constructor reads them back in that same order.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.User

data class GiftXact(
    val aggregation: Float,
    val recipient: User,
    val sender: User
) : Parcelable {

    /**
     * Both users must be present, since a null user in the parcel makes !! throw
     * NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readFloat(),
        source.readParcelable<User>(User::class.java.classLoader)!!,
        source.readParcelable<User>(User::class.java.classLoader)!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(aggregation)
        dest.writeParcelable(recipient, 0)
        dest.writeParcelable(sender, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftXact> = object : Parcelable.Creator<GiftXact> {
            override fun createFromParcel(source: Parcel): GiftXact = GiftXact(source)
            override fun newArray(size: Int): Array<GiftXact?> = arrayOfNulls(size)
        }
    }
}
