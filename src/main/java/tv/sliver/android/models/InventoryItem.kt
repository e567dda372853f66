/*
 * Models an inventory entry that may hold a buff, crate or prize and can travel in an Android
 * Parcel. The Parcel constructor and writeToParcel walk the sixteen fields in one fixed sequence,
 * so any field added or moved must change both. The display getters pick one held object, checking
 * buff first, then prize, then crate, and return null when none is set.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable
import tv.sliver.android.models.game.Buff
import tv.sliver.android.models.game.Crate
import tv.sliver.android.models.game.Prize

data class InventoryItem(
    val id: String,
    val userId: String?,
    val type: String,
    val status: String,
    val timestamp: Long?,
    val claimedTimestamp: Long?,
    val note: String?,
    val subjectId: String?,
    val subject: Prize?,
    val coins: Int?,
    var buff: Buff?,
    var crate: Crate?,
    var prize: Prize?,
    val ttl: Int?,
    val sourceDesc: String?,
    val itemObj: Prize?
) : Parcelable {

    /**
     * userId, note, subjectId and sourceDesc come back as an empty string when they were written
     * as null, while boxed numbers read through readValue keep null. Each readParcelable uses that
     * class's loader to rebuild the nested object.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readValue(Long::class.java.classLoader) as Long?,
        source.readString() ?: "",
        source.readString() ?: "",
        source.readParcelable(Prize::class.java.classLoader),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable(Buff::class.java.classLoader),
        source.readParcelable(Crate::class.java.classLoader),
        source.readParcelable(Prize::class.java.classLoader),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString() ?: "",
        source.readParcelable(Prize::class.java.classLoader)
    )

    /**
     * writeValue, rather than writeLong or writeInt, lets timestamp, claimedTimestamp, coins and
     * ttl carry null; the nested Parcelables are written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(type)
        dest.writeString(status)
        dest.writeValue(timestamp)
        dest.writeValue(claimedTimestamp)
        dest.writeString(note)
        dest.writeString(subjectId)
        dest.writeParcelable(subject, 0)
        dest.writeValue(coins)
        dest.writeParcelable(buff, 0)
        dest.writeParcelable(crate, 0)
        dest.writeParcelable(prize, 0)
        dest.writeValue(ttl)
        dest.writeString(sourceDesc)
        dest.writeParcelable(itemObj, 0)
    }

    override fun describeContents() = 0

    /**
     * Returns the thumbnail of the first of buff, prize and crate that is set; for example, an
     * item holding both a prize and a crate shows the prize image.
     */
    fun getItemThumbnail(): String? {
        if (buff != null) {
            return buff!!.thumbnailUrl
        }

        if (prize != null) {
            return prize!!.thumbnailUrl
        }

        if (crate != null) {
            return crate!!.thumbnailUrl
        }

        return null
    }

    fun getItemName(): String? {
        if (buff != null) {
            return buff!!.name
        }

        if (prize != null) {
            return prize!!.name
        }

        if (crate != null) {
            return crate!!.name
        }

        return null
    }

    /**
     * Uses the same order as the other getters, but a crate yields an empty string instead of a
     * description, so only an item with none of the three returns null.
     */
    fun getItemDescription(): String? {
        if (buff != null) {
            return buff!!.description
        }

        if (prize != null) {
            return prize!!.description
        }

        if (crate != null) {
            return ""
        }

        return null
    }

    companion object {
        const val TYPE_BUFF = "buff"
        const val TYPE_CRATE = "crate"
        const val TYPE_PROMO_CODE = "promo_code"
        const val TYPE_TFUEL = "tfuel"
        const val TYPE_BADGE = "badge"
        const val TYPE_COINS = "coins"
        const val TYPE_STEAM_SKIN = "steam_skin"
        const val TYPE_COIN_CAP_BUFF = "coin_cap_buff"
        const val STATUS_UNCLAIMED = "unclaimed"
        const val STATUS_CLAIMED = "claimed"
        const val STATUS_PROCESSING = "processing"
        const val STATUS_ERROR = "error"
        const val FILTER_REDEMPTION = "redemption"

        @JvmField
        val CREATOR: Parcelable.Creator<InventoryItem> = object :
            Parcelable.Creator<InventoryItem> {
            override fun createFromParcel(source: Parcel): InventoryItem = InventoryItem(source)

            override fun newArray(size: Int): Array<InventoryItem?> = arrayOfNulls(size)
        }
    }
}
