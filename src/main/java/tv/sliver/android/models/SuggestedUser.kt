/*
 * Lets the server's answer travel between components as a Parcel; writeToParcel and the Parcel
 * constructor use the same field order.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Answer of an e-mail / oauth check: whether the e-mail is in use and, if not, a username the
 * server suggests for the new account.
 */
data class SuggestedUser(
    @get:JvmName("isInUse")
    val inUse: Boolean,
    val suggestedUsername: String?
) : Parcelable {

    /**
     * The flag travels as an int: 1 reads as true, and any other value reads as false.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (inUse) 1 else 0)
        // A null suggested username is written as null and read back as null.
        dest.writeString(suggestedUsername)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SuggestedUser> = object : Parcelable.Creator<SuggestedUser> {
            override fun createFromParcel(source: Parcel): SuggestedUser = SuggestedUser(source)
            override fun newArray(size: Int): Array<SuggestedUser?> = arrayOfNulls(size)
        }
    }
}
