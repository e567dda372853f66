/*
 * Carries a channel's settings (sub badges, social links, sub styling and Google Play donation
 * gifts) and converts them to and from an Android Parcel. writeToParcel and createFromParcel must
 * keep the same field order, because the parcel stores values without names. The nullable
 * tfuelStreamer and gift list fields are each preceded by a 0/1 presence flag.
 */
package tv.sliver.android.models

import android.os.Parcel
import android.os.Parcelable

data class ChannelSettings(val subBadges:HashMap<Int, String>, val tfuelStreamer:Boolean?, val channelDesc:String?
                            , val youtube:String?, val twitter:String?, val discord:String?,
                          val subMessage:String?, val subColor:String, val googlePlayDonationGifts:List<DonationGift>?):Parcelable{
    override fun describeContents(): Int =0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The map is written as its size followed by key/value pairs; for example, two badges
            // give 2, key1, value1, key2, value2.
            writeInt(subBadges.size)
            subBadges.entries.forEach { (key, value) ->
                writeInt(key)
                writeString(value)
            }
            // A 0 means null; a 1 is followed by the value, written as 1 or 0.
            if(tfuelStreamer == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(if (tfuelStreamer) 1 else 0)
            }
            writeString(channelDesc)
            writeString(youtube)
            writeString(twitter)
            writeString(discord)
            writeString(subMessage)
            writeString(subColor)
            if(googlePlayDonationGifts == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(googlePlayDonationGifts.size)
                // Each gift writes its own fields, and reading relies on DonationGift.CREATOR
                // consuming exactly what this call wrote.
                googlePlayDonationGifts.forEach { it.writeToParcel(this, flags) }
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChannelSettings> = object : Parcelable.Creator<ChannelSettings> {
            override fun createFromParcel(parcel: Parcel): ChannelSettings =
                parcel.run {
                    val size = readInt()
                    val subBadges = HashMap<Int, String>(size)
                    for (x in 0 until size) {
                        // A null badge string is stored as an empty string.
                        subBadges[readInt()] = readString() ?: ""
                    }
                    var isTFuel:Boolean? = null
                    var isTFuelNum = readInt()
                    if(isTFuelNum != 0){
                        isTFuel = readInt() != 0
                    }
                    // Arguments are evaluated left to right, so the reads follow the write order:
                    // description, YouTube, Twitter, Discord, sub message, then sub color, where
                    // null becomes an empty string.
                    ChannelSettings(subBadges, isTFuel, readString(), readString(),
                        readString(), readString(), readString(), readString() ?: "",
                        parcel.run {
                            if (readInt() != 0) {
                                val giftCount = readInt()
                                ArrayList<DonationGift>(giftCount).apply {
                                    for (y in 0 until giftCount) {
                                        add(DonationGift.CREATOR.createFromParcel(parcel))
                                    }
                                }
                            } else null
                        }
                    )
                }

            override fun newArray(size: Int): Array<ChannelSettings?> = arrayOfNulls(size)

        }
    }

}
