/*
 * Carries a message's optional url and alias and flattens them to an Android Parcel and back.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class InboxMessageMetadata(
    val url: String?,
    val alias: String?
) : Parcelable {
    /**
     * A url written as null comes back here as an empty string, while alias keeps null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(alias)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InboxMessageMetadata> = object :
            Parcelable.Creator<InboxMessageMetadata> {
            override fun createFromParcel(source: Parcel): InboxMessageMetadata =
                InboxMessageMetadata(source)

            override fun newArray(size: Int): Array<InboxMessageMetadata?> =
                arrayOfNulls(size)
        }
    }
}
