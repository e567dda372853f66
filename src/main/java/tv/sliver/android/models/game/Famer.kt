/*
 * Packs a fame entry (quote, title, top flag, user id and an optional user) into an Android Parcel
 * and rebuilds it. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and CREATOR is what the framework calls to rebuild instances.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.User

data class Famer( val quote: String?, val title: String, val top: Boolean, val userId: String, var user: User?) : Parcelable {

    /**
     * Null strings read back as empty, so a null quote comes back as an empty string after a round
     * trip.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        1 == source.readInt(),
        source.readString() ?: "",
        source.readParcelable<User>(User::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quote)
        dest.writeString(title)
        // The flag travels as an int; the reader treats only 1 as true.
        dest.writeInt((if (top) 1 else 0))
        dest.writeString(userId)
        dest.writeParcelable(user, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Famer> = object : Parcelable.Creator<Famer> {
            override fun createFromParcel(source: Parcel): Famer = Famer(source)
            override fun newArray(size: Int): Array<Famer?> = arrayOfNulls(size)
        }
    }

}
