/*
 * Prize is a data model that Android can pass between components through a Parcel. The Parcel
 * constructor rebuilds it by reading fields in the same order writeToParcel writes them. The
 * computed properties format the TFUEL price as display text, both with and without the discount.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable
import java.text.DecimalFormat
import tv.sliver.android.models.User

data class Prize(val name: String? = null, val type: String? = null, val rarity: String? = null, var thumbnailUrl: String? = null, val link: String? = null, val coins: Int = 0, val winner: User? = null, val id: String = "noId", val timestamp: Long = 0, val description: String? = null, var quantity: Int = 1, val tfuelPrice: Float? = null, val sellbackTfuelPrice: Float? = null, val discount: Float? = null, val numInShop: Int? = null, val winnerTickets: Int? = null, val value: Float? = null, val bonus: Int? = null, var dropRate: Float? = null, var inShop: Boolean? = null, val streamers: ArrayList<User>? = null, val inclCountries: ArrayList<String>? = null, val exclCountries: ArrayList<String>? = null, val bundle: ArrayList<String>? = null) : Parcelable {
    /**
     * Fields are read strictly in write order. name is read with readValue to match its
     * writeValue. A null type, rarity, thumbnailUrl, link, id or description comes back as an
     * empty string, because of the elvis fallbacks.
     */
    constructor(source: Parcel) : this(source.readValue(String::class.java.classLoader) as String?, source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readInt(), source.readParcelable<User>(User::class.java.classLoader), source.readString() ?: "", source.readLong(), source.readString() ?: "", source.readInt(), source.readValue(Float::class.java.classLoader) as Float?, source.readValue(Float::class.java.classLoader) as Float?, source.readValue(Float::class.java.classLoader) as Float?, source.readValue(Int::class.java.classLoader) as Int?, source.readValue(Int::class.java.classLoader) as Int?, source.readValue(Float::class.java.classLoader) as Float?, source.readValue(Int::class.java.classLoader) as Int?, source.readValue(Float::class.java.classLoader) as Float?, source.readValue(Boolean::class.java.classLoader) as Boolean?, source.createTypedArrayList(User.CREATOR), source.createStringArrayList(), source.createStringArrayList(), source.createStringArrayList()) {
    }

    /**
     * Reordering or retyping any write here must be mirrored in the Parcel constructor, or every
     * later field is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(name)
        writeString(type)
        writeString(rarity)
        writeString(thumbnailUrl)
        writeString(link)
        writeInt(coins)
        writeParcelable(winner, 0)
        writeString(id)
        writeLong(timestamp)
        writeString(description)
        writeInt(quantity)
        // writeValue stores a type tag before the value, so a null nullable number or Boolean
        // round-trips as null rather than as zero.
        writeValue(tfuelPrice)
        writeValue(sellbackTfuelPrice)
        writeValue(discount)
        writeValue(numInShop)
        writeValue(winnerTickets)
        writeValue(value)
        writeValue(bonus)
        writeValue(dropRate)
        writeValue(inShop)
        writeTypedList(streamers)
        writeStringList(inclCountries)
        writeStringList(exclCountries)
        writeStringList(bundle)
    }

    val noDiscountTfuelPrice: String
        get() {
            // The pattern keeps at most one fraction digit and drops a trailing zero, so 12.0
            // gives "12" and 12.34 gives "12.3".
            val df = DecimalFormat("0.#")
            return df.format(tfuelPrice ?: 0f)
        }

    val discountedTfuelPrice: String
        get() {
            val df = DecimalFormat("0.#")
            val price = tfuelPrice ?: 0f
            // discount is used as a fraction of the price. For example, a price of 20 with a
            // discount of 0.25 gives 20 − 5 = 15, shown as "15". A null price shows "0".
            return df.format(price - (discount ?: 0f) * price)
        }

    /**
     * Only a positive price counts as premium, so a null or zero price does not.
     */
    val isPremium: Boolean
        get() = tfuelPrice != null && tfuelPrice > 0f

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Prize> = object : Parcelable.Creator<Prize> {
            override fun createFromParcel(source: Parcel): Prize {
                return Prize(source)
            }

            override fun newArray(size: Int): Array<Prize?> {
                return arrayOfNulls(size)
            }
        }
    }
}
