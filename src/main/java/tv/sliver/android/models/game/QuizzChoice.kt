/*
 * Holds one answer option with its text, thumbnail URL, vote percentage and coin count. It is
 * parcelled so that Quiz can write it with writeTypedList and read it back through CREATOR.
 */
package tv.sliver.android.models.game

import android.os.Parcel
import android.os.Parcelable

data class QuizzChoice(
    val text: String?,

    val thumbnailUrl: String?,

    val percentage: Float?,

    val coins: Int?

) : Parcelable {
    /**
     * Reads in write order. A null text or URL comes back as "", while writeValue and readValue
     * keep a null percentage or coin count null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readValue(Float::class.java.classLoader) as Float?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(text)
        writeString(thumbnailUrl)
        writeValue(percentage)
        writeValue(coins)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizzChoice> = object : Parcelable.Creator<QuizzChoice> {
            override fun createFromParcel(source: Parcel): QuizzChoice = QuizzChoice(source)
            override fun newArray(size: Int): Array<QuizzChoice?> = arrayOfNulls(size)
        }
    }
}
