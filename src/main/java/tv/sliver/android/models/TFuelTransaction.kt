/*
 * Holds one TFuel transaction and passes it between components as a Parcel. writeToParcel and the
 * Parcel constructor go through the same eight fields in the same order. The two users and the
 * item travel as nested Parcelables, and each is rebuilt with its own class loader.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One TFuel movement between two users, e.g. a gift, a donation or a purchase. item is the
 * inventory item a purchase gave, if any.
 */
data class TFuelTransaction(
    val type: String,
    val sender: User?,
    val recipient: User?,
    val tfuel: Float?,
    val note: String?,
    val hash: String?,
    val timestamp: Long,
    val item: InventoryItem?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. A null type comes back as "".
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readParcelable<User>(User::class.java.classLoader),
        source.readParcelable<User>(User::class.java.classLoader),
        source.readValue(Float::class.java.classLoader) as Float?,
        source.readString(),
        source.readString(),
        source.readLong(),
        source.readParcelable<InventoryItem>(InventoryItem::class.java.classLoader)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // A null sender is written as null and read back as null; the same holds for the recipient
        // and the item.
        dest.writeParcelable(sender, 0)
        dest.writeParcelable(recipient, 0)
        // writeValue keeps a null amount null rather than turning it into 0.
        dest.writeValue(tfuel)
        dest.writeString(note)
        dest.writeString(hash)
        // timestamp is a non-null long and is written as it is.
        dest.writeLong(timestamp)
        dest.writeParcelable(item, 0)
    }

    companion object {
        /**
         * One of the strings that type can hold; compare it with type to tell whether a
         * transaction is a gift.
         */
        const val TYPE_GIFT = "gift"

        @JvmField
        val CREATOR: Parcelable.Creator<TFuelTransaction> = object : Parcelable.Creator<TFuelTransaction> {
            override fun createFromParcel(source: Parcel): TFuelTransaction = TFuelTransaction(source)
            override fun newArray(size: Int): Array<TFuelTransaction?> = arrayOfNulls(size)
        }
    }
}
